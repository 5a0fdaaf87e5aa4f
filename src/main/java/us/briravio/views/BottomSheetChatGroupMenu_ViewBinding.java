/*
 * Connects the five view fields of BottomSheetChatGroupMenu to an inflated layout, and releases
 * them. The five fields are three row containers and the two mute texts. The constructor looks
 * each one up by id and casts it to its declared class. unbind clears the target and then all five
 * fields.
 */
package us.briravio.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class BottomSheetChatGroupMenu_ViewBinding implements Unbinder {
    private BottomSheetChatGroupMenu target;

    @UiThread
    public BottomSheetChatGroupMenu_ViewBinding(BottomSheetChatGroupMenu target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent from the source view. The quoted text names the
        // field in that error.
        target.leaveContainer = Utils.findRequiredViewAsType(source, R.id.leave_container, "field 'leaveContainer'", LinearLayout.class);
        target.muteNotificationsContainer = Utils.findRequiredViewAsType(source, R.id.mute_notifications_container, "field 'muteNotificationsContainer'", LinearLayout.class);
        target.deleteGroupContainer = Utils.findRequiredViewAsType(source, R.id.delete_group_container, "field 'deleteGroupContainer'", LinearLayout.class);
        target.muteTitleTv = Utils.findRequiredViewAsType(source, R.id.mute_notifications_tv, "field 'muteTitleTv'", TextView.class);
        target.muteDescTv = Utils.findRequiredViewAsType(source, R.id.mute_notifications_desc_tv, "field 'muteDescTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BottomSheetChatGroupMenu target = this.target;
        // Guards against a second unbind, which would find the target already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leaveContainer = null;
        target.muteNotificationsContainer = null;
        target.deleteGroupContainer = null;
        target.muteTitleTv = null;
        target.muteDescTv = null;
    }
}
