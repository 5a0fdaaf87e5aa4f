/*
 * Reads the radio that was picked, builds five tabs whose labels are in English or in the other
 * language, and makes each tab label compact. It also sets up the share button, which opens a
 * link-share dialog naming the radio. All of this happens once, in onCreate.
 */
package us.briravio;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import us.briravio.fragments.EnglishRadioFragment;
import us.briravio.fragments.EnglishRadioScheduleFragment;
import us.briravio.fragments.EnglishRadio_OnDemandFragment;
import us.briravio.fragments.EnglishRadio_RecentTracks_Fragment;
import us.briravio.fragments.EnglishRadio_SongRequest_Fragment;
import us.briravio.models.Radio;
import us.briravio.utils.AspectRatioImageView;
import us.briravio.utils.ObjectCache;

/**
 * Screen of the radio chosen from the list (or from a notification). The radio is read from
 * ObjectCache under "selectedRadio", which the caller commits before starting this screen; every
 * tab reads it from there too. Hosts the five tabs in a FragmentTabHost, plus a share button.
 */
public class EnglishRadio_MainActivity extends FragmentActivity {

    AspectRatioImageView share;

    CallbackManager callbackManager;
    ShareDialog shareDialog;

    private Radio radio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_test_radio_tabbedview);

        // The caller must have cached the radio first: radio.title is read on the next line
        // without a check.
        radio = ObjectCache.getInstance(getApplicationContext()).getObject("selectedRadio", Radio.class);
        setTitle(radio.title);
        share = (AspectRatioImageView) findViewById(R.id.faceshare);

        // The SDK is initialized before the ShareDialog below is created.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Tab labels follow the radio's language, like the tabs' own texts.
        boolean english = "english".equals(radio.language);

        FragmentTabHost host = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab, because the tab host needs the fragment manager and
        // the content container.
        host.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The first tab carries the radio's name.
        host.addTab(host.newTabSpec("Radio").setIndicator(radio.title, null),
                EnglishRadioFragment.class, null);
        // The tab tags stay fixed in English and only the visible indicator changes with the
        // language.
        host.addTab(host.newTabSpec("Radio Schedule").setIndicator(english ? "Schedule" : "جدول الإذاعه", null),
                EnglishRadioScheduleFragment.class, null);
        host.addTab(host.newTabSpec("Recent Tracks").setIndicator(english ? "Recent Tracks" : "اخر ترانيم ", null),
                EnglishRadio_RecentTracks_Fragment.class, null);
        host.addTab(host.newTabSpec("Song Requests").setIndicator(english ? "Song Requests" : "طلبات الترانيم", null),
                EnglishRadio_SongRequest_Fragment.class, null);
        host.addTab(host.newTabSpec("On Demand").setIndicator(english ? "On Demand" : "استجابه الطلبات", null),
                EnglishRadio_OnDemandFragment.class, null);

        for (int i = 0; i < host.getTabWidget().getTabCount(); i++) {
            View tab = host.getTabWidget().getChildTabViewAt(i);
            tab.setPadding(0, 0, 0, 0);
            // The cast depends on the default indicator layout, which has a TextView with id
            // android.R.id.title.
            TextView tv = (TextView) tab.findViewById(android.R.id.title);
            tv.setSingleLine();
            tv.setTextSize(12);
        }

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the dialog cannot show link content, the tap does nothing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle("Download This App!")
                            .setContentDescription(
                                    "I am listening to " + radio.title + " - You can download it from here : https://play.google.com/store/apps/details?id=" + getPackageName())
                            .setContentUrl(Uri.parse("http://www.radioapp.example/androiddownload"))
                            .setImageUrl(Uri.parse("http://www.radioapp.example/assets/web/img/logo.png"))
                            .build();
                    shareDialog.show(linkContent);
                }
            }
        });
    }

    /**
     * android:onClick handler of the layout's back button.
     */
    public void back(View view) {
        // Closes only this screen, which returns to whatever started it.
        finish();
    }
}
