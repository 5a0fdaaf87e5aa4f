/*
 * Hosts the Arabic radio screens as five tabs in a FragmentTabHost, each tab backed by its own
 * fragment class. onCreate first sets up the Facebook SDK and the tabs. It then shrinks every tab
 * label to one line of 12 sp. Finally it wires a share icon that posts an app link through
 * Facebook's ShareDialog. back simply closes the activity.
 */
package us.briravio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import us.briravio.fragments.ArabicRadioFragment;
import us.briravio.fragments.ArabicRadioScheduleFragment;
import us.briravio.fragments.ArabicRadio_OnDemandFragment;
import us.briravio.fragments.ArabicRadio_RecentTracks_Fragment;
import us.briravio.fragments.ArabicRadio_SongRequest_Fragment;
import us.briravio.utils.AspectRatioImageView;

public class test_Radio_Main_Activity extends FragmentActivity {



    private Intent arabicRadioService;
    private Button radio_play, radio_stop;
    AspectRatioImageView share;

    CallbackManager callbackManager;
    ShareDialog shareDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_test_radio_tabbedview);
        getActionBar().hide();
        // The faceshare view must be an AspectRatioImageView, or this cast throws.
        share = (AspectRatioImageView) findViewById(R.id.faceshare);

        // Initialises the Facebook SDK before the CallbackManager and ShareDialog are created
        // further down.
        FacebookSdk.sdkInitialize(getApplicationContext());


        FragmentTabHost host = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before any addTab. Tab fragments are placed in the
        // android.R.id.tabcontent container through the support fragment manager.
        host.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Each tab uses an English tag as its id and an Arabic indicator label. The host creates
        // the given fragment class with null arguments.
        host.addTab(
                host.newTabSpec("Arabic Radio").setIndicator(
                        "الإذاعه", null),
                ArabicRadioFragment.class, null);
        host.addTab(
                host.newTabSpec("Arabic Radio Schedule")
                        .setIndicator("جدول الإذاعه", null),
                ArabicRadioScheduleFragment.class, null);
        host.addTab(
                host.newTabSpec("Recent Tracks").setIndicator(
                        "اخر ترانيم ", null),
                ArabicRadio_RecentTracks_Fragment.class, null);
        host.addTab(
                host.newTabSpec("Song Requests").setIndicator(
                        "طلبات الترانيم", null),
                ArabicRadio_SongRequest_Fragment.class, null);host.addTab(
                host.newTabSpec("On Demand").setIndicator(
                        "استجابه الطلبات", null),
                ArabicRadio_OnDemandFragment.class, null);




        // Tab Size
        for (int i = 0; i < 5; i++) {

            // The loop index runs from 0 to 4, matching the five tabs added above. Adding or
            // removing a tab needs that bound changed, or getChildTabViewAt returns null.
            View tabs = host.getTabWidget().getChildTabViewAt(i);
            tabs.setPadding(0, 0, 0, 0);

            // android.R.id.title is the label TextView of the default tab indicator.
            // setTextSize(12) is in scaled pixels.
            TextView tv = (TextView) tabs.findViewById(android.R.id.title);
            tv.setSingleLine();
            tv.setTextSize(12);
        }



// Share Activity //

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);



        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the dialog cannot show link content, the tap does nothing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The description embeds the store link built from getPackageName, so it
                    // follows the installed package.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle("Download This App!")
                            .setContentDescription(
                                    "I am listening to Arabic Sample Radio  - You can download it from here : https://play.google.com/store/apps/details?id="+ getPackageName())
                            .setContentUrl(Uri.parse("http://www.radio-app.example/androiddownload"))
                            .setImageUrl(Uri.parse("https://files.radio-app.example/ic_radio.png"))
                            .build();

                    shareDialog.show(linkContent);
                }
            }
        });



}







    /**
     * Its public void signature with a View parameter is the form that an android:onClick layout
     * attribute requires.
     */
    public void back (View view) {   finish(); }





}
