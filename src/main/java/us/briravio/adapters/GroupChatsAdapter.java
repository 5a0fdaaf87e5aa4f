/*
 * Shows a list of group chats in a RecyclerView, one group_chats_item row per GroupChatItem. The
 * adapter reads rows straight from the list handed to its constructor, and updateData rewrites
 * that same list in place before asking for every row to be redrawn. onBindViewHolder fills a
 * recycled holder with the group's name, online label, photo and admin tag, sets its spacing, and
 * sends a tap on the card to the listener.
 */
package us.briravio.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import us.briravio.R;
import us.briravio.models.GroupChatItem;
import us.briravio.utils.Utils;

public class GroupChatsAdapter extends RecyclerView.Adapter<GroupChatsAdapter.ViewHolder> {

    private Context context;
    /**
     * This adapter only clears and refills this list, so it stays the same object the caller
     * passed in.
     */
    ArrayList<GroupChatItem> groupList;
    GroupChatsItemListener listener;

    public void setListener(GroupChatsItemListener listener){
        this.listener = listener;
    }

    public GroupChatsAdapter(Context context, ArrayList<GroupChatItem> groupList){
        this.context = context;
        this.groupList = groupList;
    }

    /**
     * Empties and refills the list given to the constructor, so the caller's list changes as well.
     * newList is copied first, so passing that same list keeps its rows.
     */
    public void updateData(ArrayList<GroupChatItem> newList){
        ArrayList<GroupChatItem> items = new ArrayList<>(newList);
        groupList.clear();
        groupList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public GroupChatsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_chats_item, viewGroup, false);
        return new GroupChatsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupChatsAdapter.ViewHolder viewHolder, int position) {
        Utils.getPrefValue(context, "languageCode", "en");

        // Margins go into the row's existing layout params. Every row gets 12dp above, and the
        // last row also gets 20dp below. With three groups, only position 2 gets the bottom space,
        // and in a one-row list that single row counts as last.
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) viewHolder.cardRoot.getLayoutParams();

        if(position == groupList.size()-1) {
            p.setMargins(0, Utils.dpToPixel(context, 12), 0, Utils.dpToPixel(context, 20));
        } else {
            p.setMargins(0, Utils.dpToPixel(context, 12), 0, 0);
        }

        viewHolder.titleTv.setText(groupList.get(position).getName());



        // An isActive of "1", in any letter case, shows the online label; any other value shows
        // offline.
        if (groupList.get(position).getIsActive().equalsIgnoreCase("1")){
            viewHolder.statusTv.setText(context.getResources().getString(R.string.online));
        } else {
            viewHolder.statusTv.setText(context.getResources().getString(R.string.offline));
        }
        // A null or empty photo falls back to a fixed logo address, and a failed load shows the
        // bundled logo drawable instead.
        Picasso.with(context).load(!TextUtils.isEmpty(groupList.get(position).getPhoto()) ? groupList.get(position).getPhoto() :
                "http://www.logo-host.example/assets/web/img/logo.png").error(R.drawable.briravio_logo2).into(viewHolder.profileIv);

        // A tap reports the item and the position this holder was bound at. listener must have
        // been set through setListener before rows are tapped.
        viewHolder.cardRoot.setOnClickListener((v) -> listener.onItemClicked(groupList.get(position), position));

        // A null isAdmin is handled like any value other than "1". The else branch clears the
        // text, so a recycled holder does not keep an earlier group's Admin label.
        if(groupList.get(position).getIsAdmin() != null && groupList.get(position).getIsAdmin().equalsIgnoreCase("1")){
            viewHolder.senderStatusTv.setText("Admin");
        } else {
            viewHolder.senderStatusTv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.sender_status_tv)
        TextView senderStatusTv;
        @BindView(R.id.profile_iv)
        ImageView profileIv;
        @BindView(R.id.root)
        RelativeLayout cardRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface GroupChatsItemListener {
        void onItemClicked(GroupChatItem groupChatItem, int position);
    }
}
