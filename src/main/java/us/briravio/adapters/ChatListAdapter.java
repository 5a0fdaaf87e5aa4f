/*
 * Shows a chat conversation in a RecyclerView, using a right-hand row for messages whose user id
 * matches this device's id and a left-hand row for all others. Each bind reads one ChatMessage and
 * picks text, image or voice from the extension in its path. It then fills the sender, time,
 * avatar and admin label and shows only the matching body container. Image taps and voice-button
 * taps go out through ChatListListener, which must be set before a row is tapped. The caller
 * handles playback and reports the playing state back through changePlayButton, which stores it on
 * the message and rebinds that row to swap the play and pause look.
 */
package us.briravio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import us.briravio.R;
import us.briravio.models.ChatMessage;
import us.briravio.utils.Utils;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {
    /**
     * Backing list; the constructor and setChatMessages make it the caller's own list, so edits
     * made here are visible to that caller and the reverse.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Compared case-insensitively with each message's user id to decide which side a row goes on.
     */
    private String deviceId;
    private Context context;
    private ChatListListener listener;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM_LEFT = 1;
    private static final int ITEM_RIGHT = 2;

    /**
     * Body kind of a message, derived from its path by getMessageType rather than stored on the
     * message.
     */
    public enum MESSAGE_TYPE {
        MESSAGE, IMAGE, VOICE
    }

    public void setListener(ChatListListener listener) {
        this.listener = listener;
    }

    public ChatListAdapter(Context context, ArrayList<ChatMessage> chatMessages, String deviceId) {
        this.context = context;
        this.chatMessages = chatMessages;
        this.deviceId = deviceId;

    }

    @Override
    public int getItemViewType(int position) {
        // getUser_id must not be null here or the call throws; ids that differ only in letter
        // case, such as abc and ABC, still count as this device and give ITEM_RIGHT.
        if (chatMessages.get(position).getUser_id().equalsIgnoreCase(deviceId)) {
            return ITEM_RIGHT;
        } else {
            return ITEM_LEFT;
        }
    }


    /**
     * The list is cleared and refilled in place, so the caller's list that was passed to the
     * constructor changes too. chats is copied first, so passing the adapter's own list keeps it.
     */
    public void updateData(ArrayList<ChatMessage> chats) {
        ArrayList<ChatMessage> items = new ArrayList<>(chats);
        chatMessages.clear();
        chatMessages.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * pos must be a current index into the list. Storing the flag on the message lets the rebind
     * triggered by notifyItemChanged pick the play or pause look, and keeps that look if the row
     * scrolls away and back.
     */
    public void changePlayButton(boolean isPlaying, int pos) {
        ChatMessage chatMessage = chatMessages.get(pos);
        chatMessage.setPlaying(isPlaying);
        notifyItemChanged(pos);
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChatViewHolder viewHolder = null;
        View leftView, rightView;
        switch (viewType) {
            case ITEM_LEFT:
                // Inflating with attachToRoot false leaves it to RecyclerView to add the row to
                // the parent.
                leftView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_left, parent, false);
                return new LeftChatViewHolder(leftView);
            case ITEM_RIGHT:
                rightView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_right, parent, false);
                return new RightChatViewHolder(rightView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        ChatMessage chatMessage = chatMessages.get(position);
        // getPath is cast to String, so it must hold a String or null; null yields MESSAGE.
        MESSAGE_TYPE messageType = getMessageType((String) chatMessage.getPath());
        // A new spinner is made on each bind and used only as the placeholder while an image
        // message loads.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setColorSchemeColors(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.start();
        if (holder.getItemViewType() == ITEM_LEFT) {
            LeftChatViewHolder leftViewHolder = (LeftChatViewHolder) holder;
            leftViewHolder.senderTv.setText(chatMessage.getUsername());
            leftViewHolder.timeStamp.setText(getTimeStamp(chatMessage.getCreatedAt()));
            // The avatar URL is built by Utils.getImageLink from the stored picture; a failed load
            // shows the app logo instead.
            Picasso.with(context).load(Utils.getImageLink(chatMessage.getProfile_picture())).error(R.drawable.briravio_logo2).into(leftViewHolder.profileIv);

            // Margins are set in both branches because holders are recycled: without the else, a
            // row that was once the last item would keep its 20dp bottom gap at any other
            // position. Example: with 5 messages only position 4 gets 28dp top and 20dp bottom,
            // while positions 0 to 3 get 28dp top and 0 bottom.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) leftViewHolder.leftChatRoot.getLayoutParams();
            if (position == chatMessages.size() - 1) {
                params.setMargins(0, Utils.dpToPixel(context, 28), 0, Utils.dpToPixel(context, 20));
            } else {
                params.setMargins(0, Utils.dpToPixel(context, 28), 0, 0);
            }
            // Each branch sets all three containers, since a recycled row may still show the body
            // of the kind it last displayed.
            if (messageType == MESSAGE_TYPE.MESSAGE) {
                leftViewHolder.messageBody.setVisibility(View.VISIBLE);
                leftViewHolder.voiceContainer.setVisibility(View.GONE);
                leftViewHolder.imageBody.setVisibility(View.GONE);
                leftViewHolder.messageTv.setText(chatMessage.getMessage());
            } else if (messageType == MESSAGE_TYPE.IMAGE) {
                leftViewHolder.messageBody.setVisibility(View.GONE);
                leftViewHolder.voiceContainer.setVisibility(View.GONE);
                leftViewHolder.imageBody.setVisibility(View.VISIBLE);
                Picasso.with(context).load((String) chatMessage.getPath()).error(R.drawable.briravio_logo2).placeholder(circularProgressDrawable).noFade().into(leftViewHolder.imageBody);
                // The listener field is read at tap time, so setListener may be called after
                // binding but must come before the first tap.
                leftViewHolder.imageBody.setOnClickListener(view -> listener.onImageClicked((String) chatMessage.getPath()));
            } else {
                leftViewHolder.voiceContainer.setVisibility(View.VISIBLE);
                // The card colour and icon follow the message's playing flag, which is set through
                // changePlayButton.
                if (!chatMessage.isPlaying()) {
                    leftViewHolder.playAudioButton.setCardBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                    leftViewHolder.playAudioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_abc_play));
                } else {
                    leftViewHolder.playAudioButton.setCardBackgroundColor(context.getResources().getColor(R.color.black));
                    leftViewHolder.playAudioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                }
                leftViewHolder.playAudioButton.setOnClickListener(view -> {
                    // The message's position at tap time is handed back, so the caller can pass it to
                    // changePlayButton even after a message above it was removed.
                    listener.playVoiceButtonClicked((String) chatMessage.getPath(), chatMessages.indexOf(chatMessage));
                });
                leftViewHolder.messageBody.setVisibility(View.GONE);
                leftViewHolder.imageBody.setVisibility(View.GONE);
            }
            // Only the string 1 marks an admin; null or any other value clears the label so a
            // recycled row does not keep an old one.
            if (chatMessage.getIs_admin() != null && chatMessage.getIs_admin().equalsIgnoreCase("1")) {
                leftViewHolder.senderStatusTv.setText(context.getResources().getString(R.string.admin));
            } else {
                leftViewHolder.senderStatusTv.setText("");
            }
        } else {
            RightChatViewHolder rightViewHolder = (RightChatViewHolder) holder;
            // Own messages show the chat_you string resource as the sender, while the avatar still
            // comes from the message.
            rightViewHolder.senderTv.setText(context.getResources().getString(R.string.chat_you));
            rightViewHolder.timeStamp.setText(getTimeStamp(chatMessage.getCreatedAt()));

            Picasso.with(context).load(Utils.getImageLink(chatMessage.getProfile_picture())).error(R.drawable.briravio_logo2).into(rightViewHolder.profileIv);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rightViewHolder.root.getLayoutParams();
            if (position == chatMessages.size() - 1) {
                params.setMargins(0, Utils.dpToPixel(context, 28), 0, Utils.dpToPixel(context, 20));
            } else {
                params.setMargins(0, Utils.dpToPixel(context, 28), 0, 0);
            }
            if (messageType == MESSAGE_TYPE.MESSAGE) {
                rightViewHolder.messageBody.setVisibility(View.VISIBLE);
                rightViewHolder.voiceContainer.setVisibility(View.GONE);
                rightViewHolder.imageBody.setVisibility(View.GONE);
                rightViewHolder.messageTv.setText(chatMessage.getMessage());
            } else if (messageType == MESSAGE_TYPE.IMAGE) {
                rightViewHolder.messageBody.setVisibility(View.GONE);
                rightViewHolder.imageBody.setVisibility(View.VISIBLE);
                rightViewHolder.voiceContainer.setVisibility(View.GONE);
                Picasso.with(context).load((String) chatMessage.getPath()).error(R.drawable.briravio_logo2).placeholder(circularProgressDrawable).noFade().into(rightViewHolder.imageBody);
                rightViewHolder.imageBody.setOnClickListener(view -> listener.onImageClicked((String) chatMessage.getPath()));
            } else {
                // Same lookup as the left row: indexOf gives the message's current index, or -1 if
                // it is no longer in the list.
                rightViewHolder.playAudioButton.setOnClickListener(view -> {
                    listener.playVoiceButtonClicked((String) chatMessage.getPath(), chatMessages.indexOf(chatMessage));
                });
                rightViewHolder.voiceContainer.setVisibility(View.VISIBLE);
                if (!chatMessage.isPlaying()) {
                    rightViewHolder.playAudioButton.setCardBackgroundColor(context.getResources().getColor(R.color.lightOrange));
                    rightViewHolder.playAudioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_abc_play));
                } else {
                    rightViewHolder.playAudioButton.setCardBackgroundColor(context.getResources().getColor(R.color.black));
                    rightViewHolder.playAudioIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                }

                rightViewHolder.messageBody.setVisibility(View.GONE);
                rightViewHolder.imageBody.setVisibility(View.GONE);

            }
            if (chatMessage.getIs_admin() != null && chatMessage.getIs_admin().equalsIgnoreCase("1")) {
                rightViewHolder.senderStatusTv.setText(context.getResources().getString(R.string.admin));
            } else {
                rightViewHolder.senderStatusTv.setText("");
            }
        }
    }


    /**
     * Checks for the substrings anywhere in the path, testing .jpeg before .aac. Example:
     * x/photo.jpeg gives IMAGE and x/note.aac gives VOICE, while null, an empty path or any other
     * text gives MESSAGE.
     */
    private MESSAGE_TYPE getMessageType(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (path.contains(".jpeg")) {
                return MESSAGE_TYPE.IMAGE;
            } else if (path.contains(".aac")) {
                return MESSAGE_TYPE.VOICE;
            } else {
                return MESSAGE_TYPE.MESSAGE;
            }
        }
        return MESSAGE_TYPE.MESSAGE;
    }

    @Override
    public int getItemCount() {
        return chatMessages.size();
    }

    /**
     * Replaces the list reference instead of copying, unlike updateData, so the passed list
     * becomes the adapter's list and a full rebind is requested.
     */
    public void setChatMessages(ArrayList<ChatMessage> chatMessages) {
        this.chatMessages = chatMessages;
        notifyDataSetChanged();
    }

    public void addMessage(ChatMessage chatModel) {
        // Appends at the end and notifies only the new last index, so the other rows are not
        // rebound.
        chatMessages.add(chatModel);
        notifyItemInserted(chatMessages.size() - 1);
    }

    /**
     * Finds the first message whose id equals chatModel's id, removes it and stops, so a later
     * message with the same id stays. If nothing matches, itemAt stays -1 and no change is
     * reported.
     */
    public void deleteMessage(ChatMessage chatModel) {
        int itemAt = -1;
        for (int i = 0; i < chatMessages.size(); i++) {
            if (chatMessages.get(i).getId().equals(chatModel.getId())) {
                if (chatMessages.get(i).getId().equals(chatModel.getId())) {
                    chatMessages.remove(i);
                    itemAt = i;
                    break;
                }
            }
        }
        // The removal notice tells RecyclerView that one row left at itemAt, so the rows below
        // move up by one.
        if (itemAt != -1) {
            notifyItemChanged(itemAt);
            notifyItemRangeRemoved(itemAt, 1);
        }
    }

    /**
     * Common base type so the adapter's generic holder can be either row; getItemViewType decides
     * which subclass is created and cast to.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class LeftChatViewHolder extends ChatViewHolder {
        @BindView(R.id.left_chat_root)
        RelativeLayout leftChatRoot;
        @BindView(R.id.sender_tv)
        TextView senderTv;
        @BindView(R.id.sender_status_tv)
        TextView senderStatusTv;
        @BindView(R.id.message_tv)
        TextView messageTv;
        @BindView(R.id.chatItem_left_time)
        TextView timeStamp;
        @BindView(R.id.profile_iv)
        ImageView profileIv;
        @BindView(R.id.body_container)
        LinearLayout messageBody;
        @BindView(R.id.image_body_iv)
        ImageView imageBody;
        @BindView(R.id.voice_container)
        LinearLayout voiceContainer;
        @BindView(R.id.play_audio_card)
        CardView playAudioButton;
        @BindView(R.id.play_audio_iv)
        ImageView playAudioIcon;

        /**
         * ButterKnife.bind fills the annotated fields through
         * ChatListAdapter$LeftChatViewHolder_ViewBinding, which throws if a listed id is missing
         * from chat_item_left.
         */
        public LeftChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class RightChatViewHolder extends ChatViewHolder {
        @BindView(R.id.root)
        RelativeLayout root;
        @BindView(R.id.sender_tv)
        TextView senderTv;
        @BindView(R.id.sender_status_tv)
        TextView senderStatusTv;
        @BindView(R.id.message_tv)
        TextView messageTv;
        @BindView(R.id.timeLeftTv)
        TextView timeStamp;
        @BindView(R.id.profile_iv)
        ImageView profileIv;
        @BindView(R.id.body_container)
        LinearLayout messageBody;
        @BindView(R.id.image_body_iv)
        ImageView imageBody;
        @BindView(R.id.voice_container)
        LinearLayout voiceContainer;
        @BindView(R.id.play_audio_card)
        CardView playAudioButton;
        @BindView(R.id.play_audio_iv)
        ImageView playAudioIcon;

        /**
         * Binding goes through ChatListAdapter$RightChatViewHolder_ViewBinding against
         * chat_item_right.
         */
        public RightChatViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * time is in seconds and is scaled to milliseconds before formatting. Example: 3600 becomes
     * 3600000 ms, one hour after the epoch, and is shown in the device time zone as a 12-hour hour
     * and minute with a leading space, such as " 01:00" in UTC.
     */
    private String getTimeStamp(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        return DateFormat.format(" hh:mm", cal).toString();
    }

    /**
     * Tap callbacks: url is the message's path, and position is its current index in the list, or
     * -1 if the message is gone.
     */
    public interface ChatListListener {
        void onImageClicked(String url);

        void playVoiceButtonClicked(String url, int position);
    }


}
