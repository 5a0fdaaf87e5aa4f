/*
 * Fills and clears the three view fields of BottomSheetTextSelection for one binding. The
 * constructor looks up each id in the given root view and casts it to the field's type. unbind
 * nulls the same fields and works once per instance.
 */
package us.briravio.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class BottomSheetTextSelection_ViewBinding implements Unbinder {
  private BottomSheetTextSelection target;

  @UiThread
  public BottomSheetTextSelection_ViewBinding(BottomSheetTextSelection target, View source) {
    this.target = target;

    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    target.doneTv = Utils.findRequiredViewAsType(source, R.id.done_tv, "field 'doneTv'", TextView.class);
    target.etNote = Utils.findRequiredViewAsType(source,R.id.edittextNote,"field 'etNote'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetTextSelection target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelTv = null;
    target.doneTv = null;
    target.etNote=null;
  }
}
