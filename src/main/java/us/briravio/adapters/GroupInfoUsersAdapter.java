/*
 * Lists the members of a group, one group_info_list_item row per GroupInfoUserItem, showing each
 * member's name, picture, online state and an admin marker. isUserAdmin is fixed at construction
 * and decides whether rows for members who are not admins offer an options icon. A tap on a row
 * goes to listener.onItemClicked and a tap on the options icon goes to onAdminOptionsClicked, so
 * setListener must be called before rows are used.
 */
package us.briravio.adapters;

import android.content.Context;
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
import us.briravio.models.GroupInfoUserItem;
import us.briravio.utils.Utils;

public class GroupInfoUsersAdapter extends RecyclerView.Adapter<GroupInfoUsersAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with its argument and keeps that argument as given.
     */
    private ArrayList<GroupInfoUserItem> data = new ArrayList<>();
    GroupInfoUsersListener listener;
    private boolean isUserAdmin;

    public interface GroupInfoUsersListener {
        void onItemClicked(GroupInfoUserItem groupInfoUserItem, int position);
        void onAdminOptionsClicked(GroupInfoUserItem groupInfoUserItem, int position);
    }

    public void setListener(GroupInfoUsersListener listener){
        this.listener = listener;
    }

    public GroupInfoUsersAdapter(Context context, ArrayList<GroupInfoUserItem> data, boolean isUserAdmin){
        this.context = context;
        this.data = data;
        this.isUserAdmin = isUserAdmin;
    }

    /**
     * Unlike the constructor, this points data at a fresh copy of newList. Later changes to
     * newList do not reach the adapter, and the list the caller passed earlier is left untouched.
     */
    public void updateData(ArrayList<GroupInfoUserItem> newList){
        ArrayList<GroupInfoUserItem> tempData = new ArrayList<>();
        tempData.addAll(newList);
        this.data = tempData;
        notifyDataSetChanged();
    }

    @Override
    public GroupInfoUsersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_info_list_item, viewGroup, false);
        return new GroupInfoUsersAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupInfoUsersAdapter.ViewHolder viewHolder, int position) {

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) viewHolder.cardRoot.getLayoutParams();

        // Every row gets 12dp of top margin. Only the last row gets 20dp below, and in a
        // one-member list that row is also the first.
        if(position == data.size()-1) {
            p.setMargins(0, Utils.dpToPixel(context, 12), 0, Utils.dpToPixel(context, 20));
        } else {
            p.setMargins(0, Utils.dpToPixel(context, 12), 0, 0);
        }

        viewHolder.titleTv.setText(data.get(position).getUsername());
        Picasso.with(context).load(Utils.getImageLink(data.get(position).getProfilePicture())).error(R.drawable.briravio_logo2).
                into(viewHolder.profileIv);

        viewHolder.cardRoot.setOnClickListener((v) -> listener.onItemClicked(data.get(position), position));
        // isOnline is compared to "1" ignoring case. The text color is set in both branches, so a
        // recycled holder does not keep the other state's color.
        if (data.get(position).getIsOnline().equalsIgnoreCase("1")){
            viewHolder.statusTv.setText(context.getResources().getString(R.string.online));
            viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.abcGreen));
        } else {
            viewHolder.statusTv.setText(context.getResources().getString(R.string.offline));
            viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.darkGray));
        }

        // Here "1" must match exactly. Both branches set visibility for the same recycling reason.
        if(data.get(position).getIsAdmin().equals("1")){
            viewHolder.adminInfoTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.adminInfoTv.setVisibility(View.GONE);
        }


        // Example: a viewer who is an admin sees the icon on an ordinary member's row but not on
        // another admin's row, and a viewer who is not an admin never sees it.
        if(isUserAdmin && !data.get(position).getIsAdmin().equals("1")){
            viewHolder.optionsIv.setVisibility(View.VISIBLE);

            viewHolder.optionsIv.setOnClickListener((v) -> {
                listener.onAdminOptionsClicked(data.get(position), position);
            });
        } else {
            viewHolder.optionsIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.profile_iv)
        ImageView profileIv;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.root)
        RelativeLayout cardRoot;
        @BindView(R.id.admin_info_tv)
        TextView adminInfoTv;
        @BindView(R.id.options_iv)
        ImageView optionsIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
