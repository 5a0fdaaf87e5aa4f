/*
 * Assigns the four annotated view fields of MyNotesActivity by looking up ids in a source view,
 * and sets them back to null on unbind. A binding can be unbound only once.
 */
package us.briravio;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyNotesActivity_ViewBinding implements Unbinder {
  private MyNotesActivity target;

  public MyNotesActivity_ViewBinding(MyNotesActivity target) {
    // With no source given, lookups run against the activity window's decor view, which contains
    // the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyNotesActivity_ViewBinding(MyNotesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted field description goes into that error message.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyView'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIv'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyNotesActivity target = this.target;
    // A second unbind throws rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.backIv = null;
    target.progressBar = null;
    target.recyclerView = null;
  }
}
