/*
 * Fills the eleven view fields of a left-side chat row holder by looking each one up by id in the
 * row's view, and clears them again on unbind. The constructor does the binding: each lookup goes
 * through findRequiredViewAsType, which throws with the field description in its message if the id
 * is absent or the view is of another class. The row layout must therefore contain every listed
 * id. unbind may follow the constructor once; it drops its own holder reference first, so a second
 * call throws instead of running again.
 */
package us.briravio.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import us.briravio.R;

public class ChatListAdapter$LeftChatViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private ChatListAdapter.LeftChatViewHolder target;

  public ChatListAdapter$LeftChatViewHolder_ViewBinding(
    ChatListAdapter.LeftChatViewHolder target,
    View source
  ) {
    this.target = target;

    target.leftChatRoot =
      Utils.findRequiredViewAsType(
        source,
        R.id.left_chat_root,
        "field 'leftChatRoot'",
        RelativeLayout.class
      );
    target.senderTv =
      Utils.findRequiredViewAsType(
        source,
        R.id.sender_tv,
        "field 'senderTv'",
        TextView.class
      );
    target.senderStatusTv =
      Utils.findRequiredViewAsType(
        source,
        R.id.sender_status_tv,
        "field 'senderStatusTv'",
        TextView.class
      );
    target.messageTv =
      Utils.findRequiredViewAsType(
        source,
        R.id.message_tv,
        "field 'messageTv'",
        TextView.class
      );
    // The timestamp comes from chatItem_left_time here, while the right-side binding reads
    // timeLeftTv for the same field.
    target.timeStamp =
      Utils.findRequiredViewAsType(
        source,
        R.id.chatItem_left_time,
        "field 'timeStamp'",
        TextView.class
      );
    target.profileIv =
      Utils.findRequiredViewAsType(
        source,
        R.id.profile_iv,
        "field 'profileIv'",
        ImageView.class
      );
    target.messageBody =
      Utils.findRequiredViewAsType(
        source,
        R.id.body_container,
        "field 'messageBody'",
        LinearLayout.class
      );
    target.imageBody =
      Utils.findRequiredViewAsType(
        source,
        R.id.image_body_iv,
        "field 'imageBody'",
        ImageView.class
      );
    target.voiceContainer =
      Utils.findRequiredViewAsType(
        source,
        R.id.voice_container,
        "field 'voiceContainer'",
        LinearLayout.class
      );
    target.playAudioButton =
      Utils.findRequiredViewAsType(
        source,
        R.id.play_audio_card,
        "field 'playAudioButton'",
        CardView.class
      );
    target.playAudioIcon =
      Utils.findRequiredViewAsType(
        source,
        R.id.play_audio_iv,
        "field 'playAudioIcon'",
        ImageView.class
      );
  }

  @Override
  public void unbind() {
    ChatListAdapter.LeftChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the holder no longer keeps the row's views reachable after
    // unbinding.
    target.leftChatRoot = null;
    target.senderTv = null;
    target.senderStatusTv = null;
    target.messageTv = null;
    target.timeStamp = null;
    target.profileIv = null;
    target.messageBody = null;
    target.imageBody = null;
    target.voiceContainer = null;
    target.playAudioButton = null;
    target.playAudioIcon = null;
  }
}
