/*
 * Second radio screen built on the same tabbed layout as TaranimRadioActivity, differing only in
 * its two fragments and its share text. It shows the live radio fragment and its recent tracks in
 * a FragmentTabHost, and a share button that builds a Facebook link post containing the app's Play
 * Store address taken from getPackageName().
 */
package us.briravio;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import us.briravio.fragments.thirdradio.thirdradioFragment;
import us.briravio.fragments.thirdradio.thirdradio_RecentTracks_Fragment;
import us.briravio.utils.AspectRatioImageView;

public class ThirdRadio_MainActivity extends FragmentActivity {

    AspectRatioImageView share;
    CallbackManager callbackManager;
    ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain the android tabhost and tabcontent ids and an image view with id
        // faceshare, or the casts and the setup below fail.
        setContentView(R.layout.new_test_radio_tabbedview);
        getActionBar().hide();

        share = (AspectRatioImageView)findViewById(R.id.faceshare);
        FacebookSdk.sdkInitialize(getApplicationContext());

        FragmentTabHost myTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        myTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // Tab tags must be unique within the host; these tag strings are the same as on the
        // Taranim screen, while the indicator text is what users see.
        myTabHost.addTab(myTabHost.newTabSpec("Arabic Radio").setIndicator("RADIO", null), thirdradioFragment.class, null);
        myTabHost.addTab(myTabHost.newTabSpec("RECENT TRACKS").setIndicator("Recent Tracks", null), thirdradio_RecentTracks_Fragment.class, null);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing is skipped silently if the share dialog cannot show link content.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle("Download This App!")
                            .setContentDescription("I am listening to HymnCast For Meditation Radio  - You can download it from here : https://play.google.com/store/apps/details?id="+getPackageName() )
                            .setContentUrl(Uri.parse("http://www.hymncast.example/androiddownload"))
                            .setImageUrl(Uri.parse("https://dl.dropboxusercontent.com/u/10000000/ic_radi_med.png"))
                            .build();
                    shareDialog.show(linkContent);
                }
            }
        });
    }

    public void back(View view){
        finish();
    }
}
