/*
 * Fills the pages column with one image per page link, each loaded by Picasso, and shows the
 * youtube view only when a video link came in.
 */
package us.briravio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows a hymn's map pages one under another and opens its video. Extras: "hymn_link" (the page
 * image links joined by '~'), "hymn_title" and "hymn_youtube_link"; any of them may be missing.
 */
public class DisplayHymnMap extends Activity {

    /**
     * Read in onCreate and opened by youtube().
     */
    String youtubeLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displayhymnmap);

        String links = getIntent().getStringExtra("hymn_link");
        youtubeLink = getIntent().getStringExtra("hymn_youtube_link");
        ((TextView) findViewById(R.id.hymn_title)).setText(getIntent().getStringExtra("hymn_title"));
        // A missing or empty link hides the youtube view.
        findViewById(R.id.youtube).setVisibility(TextUtils.isEmpty(youtubeLink) ? View.GONE : View.VISIBLE);

        LinearLayout pages = (LinearLayout) findViewById(R.id.pages);
        if (!TextUtils.isEmpty(links)) {
            // For example "a~~b~" splits to "a", "", "b" (split drops trailing empties); the empty
            // one is skipped, so two pages are added.
            for (String link : links.split("~")) {
                if (TextUtils.isEmpty(link)) {
                    continue;
                }
                ImageView page = new ImageView(this);
                page.setAdjustViewBounds(true);
                // Full width with adjustViewBounds, so each page's height follows its image's
                // aspect ratio once loaded.
                pages.addView(page, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                Picasso.with(this).load(link).into(page);
            }
        }
    }

    public void youtube(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeLink)));
    }

    public void back(View v) {
        finish();
    }
}
