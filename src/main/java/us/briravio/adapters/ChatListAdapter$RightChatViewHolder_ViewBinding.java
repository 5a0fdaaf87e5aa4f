/*
 * Fills the eleven view fields of a right-side chat row holder by looking each one up by id in the
 * row view, and clears them on unbind. Each lookup throws, naming the field in its message, if the
 * id is missing or the view has another class, so the row layout must define every id below.
 * unbind runs once per binding: it clears its holder reference before the fields, so calling it
 * again throws.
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

public class ChatListAdapter$RightChatViewHolder_ViewBinding implements Unbinder {
  private ChatListAdapter.RightChatViewHolder target;

  public ChatListAdapter$RightChatViewHolder_ViewBinding(
    ChatListAdapter.RightChatViewHolder target,
    View source
  ) {
    this.target = target;

    // The root and timestamp ids differ from the left binding (root and timeLeftTv instead of
    // left_chat_root and chatItem_left_time); the other nine ids are shared, so both row layouts
    // must define them.
    target.root =
      Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.senderTv =
      Utils.findRequiredViewAsType(source, R.id.sender_tv, "field 'senderTv'", TextView.class);
    target.senderStatusTv =
      Utils.findRequiredViewAsType(source, R.id.sender_status_tv, "field 'senderStatusTv'", TextView.class);
    target.messageTv =
      Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'messageTv'", TextView.class);
    target.timeStamp =
      Utils.findRequiredViewAsType(source, R.id.timeLeftTv, "field 'timeStamp'", TextView.class);
    target.profileIv =
      Utils.findRequiredViewAsType(source, R.id.profile_iv, "field 'profileIv'", ImageView.class);
    target.messageBody =
      Utils.findRequiredViewAsType(source, R.id.body_container, "field 'messageBody'", LinearLayout.class);
    target.imageBody =
      Utils.findRequiredViewAsType(source, R.id.image_body_iv, "field 'imageBody'", ImageView.class);
    target.voiceContainer =
      Utils.findRequiredViewAsType(source, R.id.voice_container, "field 'voiceContainer'", LinearLayout.class);
    target.playAudioButton =
      Utils.findRequiredViewAsType(source, R.id.play_audio_card, "field 'playAudioButton'", CardView.class);
    target.playAudioIcon =
      Utils.findRequiredViewAsType(source, R.id.play_audio_iv, "field 'playAudioIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatListAdapter.RightChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above catches a second call.
    this.target = null;

    target.root = null;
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
