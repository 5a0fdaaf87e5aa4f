/*
 * Binds a list of Stream channels to cards in a RecyclerView and opens a player when one is
 * tapped. Each card shows the stream's title and its logo, loaded by Picasso. The view holder's
 * click handler reads the stream at the tapped position and picks the target activity from its
 * type string, passing the stream URL as an Intent extra. Every position uses the single view type
 * TYPE_STATIC, so creating and binding each follow one path.
 */
package us.briravio.stream;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import us.briravio.MediaPlayerActivity;
import us.briravio.R;
import us.briravio.models.Stream;

public class TVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, not a copy; the constructor replaces this empty default.
     */
    private List<Stream> streams = new ArrayList<>();
    private Context ctx;
    public static final int TYPE_STATIC = 0;
    public TVAdapter(Context ctx,List<Stream> streams){
        this.streams = streams;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ViewGroup v ;

        // Only a default branch exists, so every view type gets the cardview_stream layout and a
        // DynamicPromotionHolder.
        switch (viewType) {

            default:

                v = (ViewGroup) inflater.inflate(R.layout.cardview_stream, parent, false);

                return new DynamicPromotionHolder(v);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Stream stream = streams.get(position);

        // getItemViewType always answers TYPE_STATIC, so this case runs for every position and the
        // cast below always holds.
        switch (getItemViewType(position)) {

            case TYPE_STATIC:

                DynamicPromotionHolder dynamicPromotionHolder = (DynamicPromotionHolder) holder;
                dynamicPromotionHolder.promotionTitle.setText(stream.title);
                try {
                    // Picasso swaps in briravio_logo2 when the load fails. The catch covers
                    // exceptions thrown while setting up the request and falls back to a
                    // background image.
                    Picasso.with(ctx).load(stream.logo).error(R.drawable.briravio_logo2).fit().into(dynamicPromotionHolder.promotionImage);
                } catch (Exception e) {
                    dynamicPromotionHolder.promotionImage.setBackgroundResource(R.drawable.android_logo);
                }
                break;


        }
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    @Override
    public int getItemViewType(int position) {

      return TYPE_STATIC;

    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View v) {

            super(v);
        }
    }


    public class DynamicPromotionHolder extends MainViewHolder implements View.OnClickListener{
        ImageView promotionImage;
        TextView promotionTitle;


        public DynamicPromotionHolder(View itemView) {

            super(itemView);
            promotionImage = (ImageView) itemView.findViewById(R.id.image);
            promotionTitle = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the stream matches the card's current place.
            // The type must be non-null, since a switch on a null String throws
            // NullPointerException. Types other than the three below do nothing.
            switch(streams.get(getPosition()).type){
                case "youtube":
                    Intent youtubeIntent = new Intent(ctx,YoutubeVideoPlayerActivity.class);
                    youtubeIntent.putExtra("videoid",streams.get(getPosition()).streamUrl);
                    // The YouTube player also gets the whole Stream as JSON, which it parses back
                    // to read the pdf field.
                    youtubeIntent.putExtra("object",new Gson().toJson(streams.get(getPosition())));
                    ctx.startActivity(youtubeIntent);
                    break;
                case "livetv":
                    Intent mediaPlayerIntent = new Intent(ctx,MediaPlayerActivity.class);
                    mediaPlayerIntent.putExtra("url",streams.get(getPosition()).streamUrl);
                    ctx.startActivity(mediaPlayerIntent);
                    break;case "livestream":
                    Intent liveStreamIntent = new Intent(ctx,LiveStreamActivity.class);
                    // This uses the same "videoid" key as the YouTube case, but LiveStreamActivity
                    // treats its value as HTML.
                    liveStreamIntent.putExtra("videoid",streams.get(getPosition()).streamUrl);
                    ctx.startActivity(liveStreamIntent);
                    break;

            }
        }
    }
}
