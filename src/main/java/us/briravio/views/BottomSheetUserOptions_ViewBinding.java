/*
 * Assigns the three LinearLayout rows of BottomSheetUserOptions from a root view and later clears
 * them. Each lookup uses the view id and is cast to the field's type. unbind drops its own
 * reference first and then nulls the three fields.
 */
package us.briravio.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class BottomSheetUserOptions_ViewBinding implements Unbinder {
  private BottomSheetUserOptions target;

  @UiThread
  public BottomSheetUserOptions_ViewBinding(BottomSheetUserOptions target, View source) {
    this.target = target;

    target.kickUserContainer = Utils.findRequiredViewAsType(source,R.id.kick_user_container,"field 'kickUserContainer'",LinearLayout.class);
    target.banUserContainer = Utils.findRequiredViewAsType(source,R.id.ban_user_container,"field 'banUserContainer'",LinearLayout.class);
    target.makeAdminContainer=Utils.findRequiredViewAsType(source,R.id.make_admin_container,"field 'makeAdminContainer'",LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetUserOptions target = this.target;
    // Throws on a second call for the same binding, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kickUserContainer = null;
    target.banUserContainer = null;
    target.makeAdminContainer=null;
  }
}
