/*
 * Binds the four views of a book list row to the fields of an AbcBooksAdapter.ViewHolder, and
 * clears them again. The constructor looks up each view by id in the row and stores it in the
 * holder. unbind nulls those fields and can run only once.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class AbcBooksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AbcBooksAdapter.ViewHolder target;

  public AbcBooksAdapter$ViewHolder_ViewBinding(AbcBooksAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view is not of the
    // given type. The quoted field name appears in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.saveBibleIv = Utils.findRequiredViewAsType(source, R.id.save_bible_iv, "field 'saveBibleIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AbcBooksAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descTv = null;
    target.root = null;
    target.saveBibleIv = null;
  }
}
