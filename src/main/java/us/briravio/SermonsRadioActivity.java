/*
 * Shows a two-tab radio screen, with a radio tab and a recent tracks tab, under a hidden action
 * bar, plus a button that offers a Facebook link share for the app.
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

import us.briravio.fragments.sermonsradio.sermonsradioFragment;
import us.briravio.fragments.sermonsradio.sermonsradio_RecentTracks_Fragment;
import us.briravio.utils.AspectRatioImageView;

public class SermonsRadioActivity extends FragmentActivity {

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    AspectRatioImageView share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_test_radio_tabbedview);
        getActionBar().hide();

        share = (AspectRatioImageView) findViewById(R.id.faceshare);

        // The Facebook SDK is initialized before the ShareDialog below is created.
        FacebookSdk.sdkInitialize(getApplicationContext());

        FragmentTabHost mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; tab contents go into the standard tabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);

        // The first argument is the tab's tag and the second the label shown, so the tag "Arabic
        // Radio" differs from the "RADIO" label.
        mTabHost.addTab(mTabHost.newTabSpec("Arabic Radio").setIndicator("RADIO", null),
                sermonsradioFragment.class, null);

        mTabHost.addTab(mTabHost.newTabSpec("RECENT TRACKS").setIndicator("Recent Tracks", null),
                sermonsradio_RecentTracks_Fragment.class, null);

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the dialog cannot show link content, the click does nothing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle("Download This App!")
                            .setContentDescription("I am listening to Hymn Radio  - You can download it from here : https://play.google.com/store/apps/details?id=" + getPackageName())
                            .setContentUrl(Uri.parse("http://www.app-site.example/androiddownload"))
                            .setImageUrl(Uri.parse("https://media.example/ic_radi_med.png"))
                            .build();
                    shareDialog.show(linkContent);
                }
            }
        });


    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute requires; it
     * closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
