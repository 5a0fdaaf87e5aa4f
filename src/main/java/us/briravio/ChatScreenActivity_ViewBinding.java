/*
 * Fills ChatScreenActivity's sixteen view fields from the chat layout and clears them again on
 * unbind. The constructor looks up each id under a root view, checks that it exists and has the
 * expected class, and assigns it to the matching field. unbind() sets the same fields back to
 * null. The fields may only be used between construction and unbind().
 */
package us.briravio;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChatScreenActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind(), which is how a second unbind()
     * call is detected.
     */
    private ChatScreenActivity target;

    public ChatScreenActivity_ViewBinding(ChatScreenActivity target) {
        // Uses the window's decor view as the search root, so every view under the activity's
        // content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public ChatScreenActivity_ViewBinding(ChatScreenActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the quoted field if the id is
        // missing or the view is not of the given class, so the layout and these fields must stay
        // in step.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.child_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title_tv, "field 'groupTitle'", TextView.class);
        target.activeMembersTv = Utils.findRequiredViewAsType(source, R.id.active_members_tv, "field 'activeMembersTv'", TextView.class);
        target.totalMembersTv = Utils.findRequiredViewAsType(source, R.id.total_members_tv, "field 'totalMembersTv'", TextView.class);
        target.groupIv = Utils.findRequiredViewAsType(source, R.id.group_iv, "field 'groupIv'", ImageView.class);
        target.groupInfoContainer = Utils.findRequiredViewAsType(source, R.id.group_info_container, "field 'groupInfoContainer'", RelativeLayout.class);
        target.joinGroupTv = Utils.findRequiredViewAsType(source, R.id.join_group_tv, "field 'joinGroupTv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.attachmentsIv = Utils.findRequiredViewAsType(source, R.id.attachments_iv, "field 'attachmentsIv'", ImageView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIv'", ImageView.class);
        target.sendMessageButton = Utils.findRequiredViewAsType(source, R.id.chat_send_button, "field 'sendMessageButton'", ImageView.class);
        target.messageEt = Utils.findRequiredViewAsType(source, R.id.chat_message_et, "field 'messageEt'", EditText.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.recordVoiceContainer = Utils.findRequiredViewAsType(source, R.id.record_voice_container, "field 'recordVoiceContainer'", RelativeLayout.class);
        target.sendMessageContainer = Utils.findRequiredViewAsType(source, R.id.send_message_container, "field 'sendMessageContainer'", RelativeLayout.class);
        // The field named stopVoiceContainer is filled from the stop_voice_iv id and typed as an
        // ImageView, not a layout.
        target.stopVoiceContainer = Utils.findRequiredViewAsType(source, R.id.stop_voice_iv, "field 'stopVoiceContainer'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChatScreenActivity target = this.target;
        // Unbinding twice is treated as a usage error rather than being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so this binding holds nothing once the call
        // returns.
        this.target = null;

        // After these assignments the activity no longer refers to the view hierarchy, and any
        // later use of these fields meets null.
        target.recyclerView = null;
        target.groupTitle = null;
        target.activeMembersTv = null;
        target.totalMembersTv = null;
        target.groupIv = null;
        target.groupInfoContainer = null;
        target.joinGroupTv = null;
        target.progressBar = null;
        target.attachmentsIv = null;
        target.backIv = null;
        target.sendMessageButton = null;
        target.messageEt = null;
        target.root = null;
        target.recordVoiceContainer = null;
        target.sendMessageContainer = null;
        target.stopVoiceContainer = null;
    }
}
