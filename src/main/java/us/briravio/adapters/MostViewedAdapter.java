/*
 * Shows a list of TVStream cards, each with the stream's title and logo, and opens a player screen
 * when a card is tapped. The holder reads the tapped stream's type and starts the matching
 * activity with the stream URL as an extra, so playback is handed off to those screens. Card
 * spacing is set by position with dpTopixel, which gives the first and last cards wider outer
 * margins.
 */
package us.briravio.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import us.briravio.MediaPlayerActivity;
import us.briravio.R;
import us.briravio.models.TVStream;
import us.briravio.stream.LiveStreamActivity;
import us.briravio.stream.YoutubeVideoPlayerActivity;

public class MostViewedAdapter extends RecyclerView.Adapter<MostViewedAdapter.ViewHolder> {

    private Context context;
    private List<TVStream> data;

    public MostViewedAdapter(Context context, List<TVStream> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public MostViewedAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.most_viewed_list_item, viewGroup, false);
        return new MostViewedAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MostViewedAdapter.ViewHolder viewHolder, int position) {
        viewHolder.titleTv.setText(data.get(position).getTitle());
        // The cast means the card must sit directly inside a LinearLayout in
        // most_viewed_list_item, or binding throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.cardView.getLayoutParams();
        // With three cards, the left and right margins in dp are 15 and 5 for the first, 5 and 5
        // for the middle one, and 5 and 15 for the last. A single card takes only the first
        // branch.
        if (position == 0) {
            layoutParams.setMargins(dpTopixel(15), 0, dpTopixel(5), dpTopixel(10));
            viewHolder.cardView.setLayoutParams(layoutParams);
        } else if (position == getItemCount() - 1) {
            layoutParams.setMargins(dpTopixel(5), 0, dpTopixel(15), dpTopixel(10));
            viewHolder.cardView.setLayoutParams(layoutParams);
        } else {
            layoutParams.setMargins(dpTopixel(5), 0, dpTopixel(5), dpTopixel(10));
            viewHolder.cardView.setLayoutParams(layoutParams);
        }
        // A null or empty logo falls back to a fixed logo address, and a failed load shows the
        // bundled logo drawable.
        Picasso.with(context).load(!TextUtils.isEmpty(data.get(position).getLogo()) ? data.get(position).getLogo() :
                "http://www.logo-host.example/assets/web/img/logo.png").error(R.drawable.briravio_logo2).into(viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.card_view)
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so it reflects the current adapter contents rather
            // than the position used at bind time.
            int pos = getAdapterPosition();

            // type picks the screen. "youtube" also passes the whole stream as JSON under
            // "object", "livestream" and "livetv" pass only the URL, and any other type does
            // nothing.
            switch (data.get(pos).type){
                case "youtube": {
                    Intent intent = new Intent(context, YoutubeVideoPlayerActivity.class);
                    intent.putExtra("videoid", data.get(pos).streamUrl);
                    intent.putExtra("object",  new Gson().toJson(data.get(pos)));
                    context.startActivity(intent);
                }
                break;
                case "livestream": {
                    Intent intent = new Intent(context, LiveStreamActivity.class);
                    intent.putExtra("videoid", data.get(pos).streamUrl);
                    context.startActivity(intent);
                }
                break;
                case "livetv": {
                    Intent intent = new Intent(context, MediaPlayerActivity.class);
                    intent.putExtra("url", data.get(pos).streamUrl);
                    context.startActivity(intent);
                }
                break;
            }

        }
    }

    /**
     * Converts like applyDimension does: dp times the display density, truncated toward zero, so
     * 5dp at density 2.0 is 10 pixels.
     */
    public int dpTopixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public interface JoinRequestListener {
        void onAcceptClicked(String code, String userId, int position);
        void onDeclineClicked(String code, String userId, int position);
    }
}
