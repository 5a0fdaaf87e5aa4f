/*
 * Connects the recycler and the two text buttons of CustomBottomSheetDialog to views found by id
 * in a root view, and clears them on unbind. Each lookup is cast to the field's class. unbind
 * nulls its own target before the fields, so a repeat call throws instead of clearing twice.
 */
package us.briravio.views;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class CustomBottomSheetDialog_ViewBinding implements Unbinder {
  private CustomBottomSheetDialog target;

  @UiThread
  public CustomBottomSheetDialog_ViewBinding(CustomBottomSheetDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    target.doneTv = Utils.findRequiredViewAsType(source, R.id.done_tv, "field 'doneTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomBottomSheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.cancelTv = null;
    target.doneTv = null;
  }
}
