/*
 * Lists notifications with their short text, title, a relative date, a type icon and an optional
 * remote image loaded through Picasso. Each bind first resets the date, icon and image. Those
 * parts are filled only when the timestamp parses. Tapping a row opens BackendNotifDetailActivity
 * with that notification as an extra.
 */
package us.briravio.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import us.briravio.BackendNotifDetailActivity;
import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.models.BackendNotifs;

public class BackendNotifsAdapter extends RecyclerView.Adapter<BackendNotifsAdapter.ViewHolder> {
    private Context context;
    private List<BackendNotifs> data;
    public Gson GSON = new Gson();

    public BackendNotifsAdapter(Context context, List<BackendNotifs> data) {
        this.context = context;
        this.data = data;
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.backend_notif_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.notifTv.setText(data.get(position).getShortText());
        holder.notifTitleTv.setText(data.get(position).getTitle());
        // When the timestamp is empty or fails to parse, the date, type icon and image keep the
        // empty row's look set here.
        holder.notifDateTv.setText("");
        holder.notifTypeIv.setImageResource(R.drawable.notif_icon);
        // Cancels any Picasso load still pending for this recycled holder, so an earlier row's
        // image cannot arrive in this row.
        Picasso.with(context).cancelRequest(holder.notifIv);
        holder.notifIv.setImageDrawable(null);
        if (!TextUtils.isEmpty(data.get(position).getTimeStamp())) {
            // Timestamps must match yyyy-MM-dd HH:mm and are read in the device's default time
            // zone. A value without the time part throws ParseException.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date singleDate = sdf.parse(data.get(position).getTimeStamp());
                // The span is measured against the current time, giving text such as "5 minutes
                // ago" or "in 2 hours".
                holder.notifDateTv.setText(DateUtils.getRelativeTimeSpanString(
                        context,
                        singleDate.getTime()
                ).toString());
                // The type icon and image are set only after a successful parse. If getFilePath is
                // empty, the image stays cleared.
                holder.notifTypeIv.setImageResource(data.get(position).getNotifIcon());
                if (!TextUtils.isEmpty(data.get(position).getFilePath()))
                    Picasso.with(context).load(data.get(position).getFilePath()).into(holder.notifIv);

            } catch (ParseException e) {
                Log.v("Exception", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Row taps are handled by the holder itself, so each tap reads the current adapter position
     * rather than one captured at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.notif_iv)
        ImageView notifIv;
        @BindView(R.id.notif_type_iv)
        ImageView notifTypeIv;
        @BindView(R.id.notif_tv)
        TextView notifTv;
        @BindView(R.id.notif_title_tv)
        TextView notifTitleTv;
        @BindView(R.id.notif_date_tv)
        TextView notifDateTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return; // the list is being updated
            // The item travels as a Serializable extra under "data". FLAG_ACTIVITY_NEW_TASK lets
            // the start succeed when context is not an Activity.
            context.startActivity(new Intent(MyApp.getCtx(), BackendNotifDetailActivity.class).putExtra("data", data.get(position)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
