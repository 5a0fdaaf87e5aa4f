/*
 * List row for a TV stream that shows its title and logo; tapping it opens a player screen chosen
 * by the stream's type. The image and name fields are filled from view_tv_item by the TVView_
 * subclass, which is why instances come from TVView_.build.
 */
package us.briravio.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import us.briravio.MediaPlayerActivity;
import us.briravio.R;
import us.briravio.models.TVStream;
import us.briravio.stream.LiveStreamActivity;
import us.briravio.stream.YoutubeVideoPlayerActivity;

@EViewGroup(R.layout.view_tv_item)
public class TVView extends LinearLayout {


    @ViewById
    protected ImageView image;

    @ViewById
    protected TextView name;

    public TVView(Context context) {
        super(context);
    }

    /**
     * Each call replaces the click listener, so a row that is bound again opens the latest item.
     */
    public void bind(final TVStream item) {

        name.setText(item.title);

        // fit() scales the logo to the ImageView's measured size, and Picasso waits for that size
        // before loading.
        Picasso.with(getContext()).load(item.logo).fit().into(image);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Matches exact, case-sensitive strings. Any other type value makes the tap do
                // nothing.
                switch (item.type) {
                    case "livestream":
                        Intent intent = new Intent(getContext(), LiveStreamActivity.class);
                        // livestream and youtube both pass streamUrl under "videoid", while livetv
                        // passes it under "url".
                        intent.putExtra("videoid", item.streamUrl);
                        getContext().startActivity(intent);
                        break;
                    case "livetv":
                        Intent mediaPlayerIntent = new Intent(getContext(), MediaPlayerActivity.class);
                        mediaPlayerIntent.putExtra("url", item.streamUrl);
                        getContext().startActivity(mediaPlayerIntent);

                        break;
                    case "youtube":
                        Intent youtubeIntent = new Intent(getContext(), YoutubeVideoPlayerActivity.class);
                        youtubeIntent.putExtra("videoid", item.streamUrl);
                        // The YouTube player also gets the whole item serialized as JSON under
                        // "object".
                        youtubeIntent.putExtra("object", new Gson().toJson(item));
                        getContext().startActivity(youtubeIntent);
                        break;
                }
            }
        });
    }
}
