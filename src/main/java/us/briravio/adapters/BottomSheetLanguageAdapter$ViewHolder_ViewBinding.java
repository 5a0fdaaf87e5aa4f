/*
 * Ties a BottomSheetLanguageAdapter.ViewHolder to its row view: the constructor fills tvTitle from
 * the R.id.text_view child, and unbind releases it again, which may happen only once.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class BottomSheetLanguageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BottomSheetLanguageAdapter.ViewHolder target;

  @UiThread
  public BottomSheetLanguageAdapter$ViewHolder_ViewBinding(BottomSheetLanguageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetLanguageAdapter.ViewHolder target = this.target;
    // A second call finds target already null and fails, so the bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
