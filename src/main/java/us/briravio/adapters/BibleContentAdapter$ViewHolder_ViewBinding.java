/*
 * Binds the title text view and root layout of a verse row into a BibleContentAdapter.ViewHolder,
 * and clears both on unbind.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class BibleContentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BibleContentAdapter.ViewHolder target;

  @UiThread
  public BibleContentAdapter$ViewHolder_ViewBinding(BibleContentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing or wrongly typed view makes construction throw, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BibleContentAdapter.ViewHolder target = this.target;
    // The reference is nulled before the fields, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.root = null;
  }
}
