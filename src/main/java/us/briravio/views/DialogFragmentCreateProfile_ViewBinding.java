/*
 * Assigns five views of DialogFragmentCreateProfile: the name field, picture, confirm card, cancel
 * text and save label. Each id is looked up in the given root view and cast to the field's type.
 * unbind clears the target reference and then those five fields. Since the reference is already
 * null afterwards, a second call throws IllegalStateException.
 */
package us.briravio.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class DialogFragmentCreateProfile_ViewBinding implements Unbinder {
  private DialogFragmentCreateProfile target;

  @UiThread
  public DialogFragmentCreateProfile_ViewBinding(DialogFragmentCreateProfile target, View source) {
    this.target = target;

    target.nameEt = Utils.findRequiredViewAsType(source,R.id.nameEditText,"field 'nameEt'",EditText.class);
    target.profileIv = Utils.findRequiredViewAsType(source,R.id.profile_iv,"field 'profileIv'",ImageView.class);
    // The id must resolve to a CardView in the layout, or the typed lookup fails.
    target.confirmButton=Utils.findRequiredViewAsType(source,R.id.confirm_button,"field 'confirmButton'",CardView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source,R.id.cancel_button,"field 'cancelButton'",TextView.class);
    target.saveButtonTv = Utils.findRequiredViewAsType(source,R.id.save_button_tv,"field 'saveButtonTv'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogFragmentCreateProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEt = null;
    target.profileIv = null;
    target.confirmButton=null;
    target.cancelButton = null;
    target.saveButtonTv = null;
  }
}
