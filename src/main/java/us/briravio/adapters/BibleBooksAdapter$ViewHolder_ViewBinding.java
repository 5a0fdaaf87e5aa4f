/*
 * Looks up the title, description, root and save-icon views of a book row by resource id, stores
 * them in the fields of a BibleBooksAdapter.ViewHolder, and clears them again on unbind.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class BibleBooksAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BibleBooksAdapter.ViewHolder target;

  @UiThread
  public BibleBooksAdapter$ViewHolder_ViewBinding(BibleBooksAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at construction if the id is missing or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.saveBibleIv = Utils.findRequiredViewAsType(source, R.id.save_bible_iv, "field 'saveBibleIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BibleBooksAdapter.ViewHolder target = this.target;
    // Because the target is nulled first, a second unbind finds null and throws, so unbinding
    // happens at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descTv = null;
    target.root = null;
    target.saveBibleIv = null;
  }
}
