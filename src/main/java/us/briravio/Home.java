/*
 * Main hub screen of the app. onCreate inflates the layout and asks for notification permission on
 * Android 13 and later. It then sets up the Facebook SDK and the side drawer, logs signing key
 * hashes and prepares a horizontal channel strip. Next it either checks the server for a new
 * announcement or routes an incoming notification payload, and shows today's Coptic date. Last, it
 * starts two asynchronous requests that fill the most-viewed channel strip and the news slider.
 * The remaining public methods that take a View open other screens, share the app, or set a sleep
 * timer on the running player service.
 */
package us.briravio;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.chrono.CopticChronology;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.TVItemAdapter;
import us.briravio.epriest.SpiritualActivity_;
import us.briravio.fragments.news.MusicPlayerActivity_;
import us.briravio.fragments.news.NewsDetailActivity_;
import us.briravio.models.Channel;
import us.briravio.models.HymnDirectory;
import us.briravio.models.News;
import us.briravio.models.Notification;
import us.briravio.models.NotificationNew;
import us.briravio.models.TVStream;
import us.briravio.stream.ContainerActivity;
import us.briravio.stream.LiveStreamActivity;
import us.briravio.stream.YoutubeVideoPlayerActivity;
import us.briravio.utils.ObjectCache;
import us.briravio.utils.Utils;

public class Home extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout mostContainer;
    Drawer drawer;
    /**
     * REST client from MyApp, used by the three requests made in onCreate and by controlNotifNew.
     */
    RestService api;
    ShareDialog shareDialog;
    CallbackManager callbackManager;
    /**
     * Assigned only in alarmclick, from the service's static instance, and used by the dialog
     * callback there.
     */
    MusicPlayerNewService service;
    SliderLayout slider;
    RecyclerView recyclerView;
    /**
     * Created with the activity so it can be attached before any data arrives; the channel request
     * later appends to its public list.
     */
    TVItemAdapter tvadapter = new TVItemAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); older versions
        // grant it at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotifPermission();
        }

        // Runs before the CallbackManager and ShareDialog below are created.
        FacebookSdk.sdkInitialize(getApplicationContext());

        api = MyApp.getApi();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mostContainer = (LinearLayout) findViewById(R.id.mostviewedcontainer);
        toolbar.setNavigationIcon(null);

        // Must follow the toolbar lookup, because the drawer builder attaches to that toolbar.
        setDrawer();

        try {
            // Logs the Base64 of the SHA-1 digest of each signing certificate. Base64.DEFAULT
            // appends a newline. Both exceptions are swallowed, so a failure here never stops
            // startup.
            PackageInfo info = getPackageManager().getPackageInfo("us.briravio", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        slider = (SliderLayout) findViewById(R.id.slider);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(Home.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        // Not fixed size, because the item count grows from zero when the channel list arrives.
        recyclerView.setHasFixedSize(false);
        // Keeps the strip from dispatching nested scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(tvadapter);

        Bundle extras = getIntent().getExtras();

        // With no extras, the screen checks for a server announcement. With extras, it routes them
        // only when isFromNotify is true, so extras without that flag trigger neither path.
        if (extras == null) {
            controlNotifNew();
        } else {
            if (extras.getBoolean("isFromNotify", false)) {
                handleNotification(extras);
            }
        }


        TextView coptic_date_tv = (TextView) findViewById(R.id.Coptic_Date_TextView);
        // Computed from the current time each time the screen is created.
        coptic_date_tv.setText("Coptic Date: " + GetCopticDate());


        // Retrofit calls back later on Android's main thread. On success, the channels are
        // appended to the adapter and the strip redraws. On failure, the whole most-viewed
        // container is hidden.
        api.getMostViewedTVChannels(new Callback<List<TVStream>>() {
            @Override
            public void success(List<TVStream> channels, Response response) {
                tvadapter.list.addAll(channels);
                tvadapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                mostContainer.setVisibility(View.GONE);
            }
        });


        // Adds one slide per news item: a description, an image, an error drawable if the image
        // fails to load, and a click that opens that item's detail. On failure nothing happens and
        // the slider stays empty.
        api.getSlideNews(new Callback<List<News>>() {
            @Override
            public void success(List<News> newsList, Response response) {


                for (final News news : newsList) {

                    TextSliderView textSliderView = new TextSliderView(Home.this);
                    textSliderView
                            .description(news.title)
                            .image(
                                    !TextUtils.isEmpty(news.image) ?
                                            news.image
                                            : "http://www.radioapp.example/assets/web/img/logo.png"
                            )
                            .error(R.drawable.briravio_logo2)
                            .setScaleType(BaseSliderView.ScaleType.Fit)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {

                                    // Uses the loop's final news variable, so each slide opens its
                                    // own item by id.
                                    NewsDetailActivity_.intent(Home.this).extra("newsId", news.id).start();

                                }
                            });

                    //add your extra information
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString("extra", news.title);

                    slider.addSlider(textSliderView);

                }

                // Slider style is set once, after all slides are added; a duration of 4000 means 4
                // seconds per slide.
                slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                slider.setCustomAnimation(new DescriptionAnimation());
                slider.setDuration(4000);

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Asks for the notification permission through Dexter. When a rationale would be shown, the
     * request simply continues without explaining anything.
     */
    private void checkNotifPermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.POST_NOTIFICATIONS)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        report.areAllPermissionsGranted();
                    }
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Reads a JSON Notification from the "notification" extra and chooses an action by
     * messageType. "standart" is matched case-sensitively, while the other types ignore case, so
     * "Radio" reaches the radio branch but "Standart" matches nothing. A type that matches no
     * branch does nothing.
     */
    public void handleNotification(Bundle extras) {

        Notification notification = new Gson().fromJson(extras.getString("notification"), Notification.class);

        if (notification.messageType.equals("standart")) {
            showNotif(notification.message);
        } else if (notification.messageType.equalsIgnoreCase("new")) {
            // Only the id of the parsed news item is forwarded to the detail screen.
            News news = new Gson().fromJson(notification.extra, News.class);
            NewsDetailActivity_.intent(this).extra("newsId", news.id).start();
        } else if (notification.messageType.equalsIgnoreCase("radio")) {
            try {
                // The extra is first parsed as a JSONObject, so malformed JSON throws a
                // JSONException that is caught and printed. The text is then mapped with Gson.
                JSONObject object = new JSONObject(notification.extra);
                us.briravio.models.Radio radio = new Gson().fromJson(object.toString(), us.briravio.models.Radio.class);

                // The radio is handed to the next screen through ObjectCache under
                // "selectedRadio", not through the intent, which has no extras.
                ObjectCache co = ObjectCache.getInstance(this);
                co.putObject("selectedRadio", radio);
                co.commit();
                startActivity(new Intent(this, EnglishRadio_MainActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (notification.messageType.equalsIgnoreCase("tv") || notification.messageType.equalsIgnoreCase("movie") || notification.messageType.equalsIgnoreCase("learncopticbible")) {
            // All three types parse the extra as a Channel, and channel.type picks the player. A
            // type other than youtube, livetv or livestream opens nothing.
            Channel channel = new Gson().fromJson(notification.extra, Channel.class);

            Log.d("stream", notification.extra);
            switch (channel.type) {
                case "youtube":
                    Intent youtubeIntent = new Intent(this, YoutubeVideoPlayerActivity.class);
                    youtubeIntent.putExtra("videoid", channel.streamUrl);
                    // The YouTube player gets the stream URL as "videoid", plus the channel
                    // converted by toStream and serialized to JSON.
                    youtubeIntent.putExtra("object", new Gson().toJson(channel.toStream()));
                    startActivity(youtubeIntent);
                    break;
                case "livetv":
                    Intent liveTvIntent = new Intent(this, MediaPlayerActivity.class);
                    liveTvIntent.putExtra("url", channel.streamUrl);
                    startActivity(liveTvIntent);
                    break;
                case "livestream":
                    Intent liveStreamIntent = new Intent(this, LiveStreamActivity.class);
                    liveStreamIntent.putExtra("videoid", channel.streamUrl);
                    startActivity(liveStreamIntent);
                    break;
            }

        } else if (notification.messageType.equalsIgnoreCase("hymn")) {
            HymnDirectory hymnDirectory = new Gson().fromJson(notification.extra, HymnDirectory.class);
            // The payload is parsed into a HymnDirectory and serialized again, so the hymns screen
            // receives JSON in that model's shape.
            HymnsActivity_.intent(this).extra("hymndirectory", new Gson().toJson(hymnDirectory)).start();
        } else if (notification.messageType.equalsIgnoreCase("sermon")) {
            try {
                JSONObject object = new JSONObject(notification.extra);
                // Builds a News that stands for a sermon: the "path" field becomes soundURL and
                // "title" the title. optString returns an empty string for a missing key, and
                // image is set empty, not null.
                News news = new News();
                news.image = "";
                news.soundURL = object.optString("path");
                news.title = object.optString("title");
                Log.d("newsss", new Gson().toJson(news));
                MusicPlayerActivity_.intent(this).extra("news", new Gson().toJson(news)).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * CopticChronology has 13 months numbered from 1, so month - 1 indexes this 13-entry array.
     * For example, month 4 and day 5 give "Kiahk 5, " followed by the Coptic year, and month 13
     * maps to index 12, "El-Nasi".
     */
    public String GetCopticDate() {
        String[] coptic_Months = new String[]{"Tute", "Babah", "Hatour", "Kiahk", "Tubah", "Amshir", "Baramhat", "Baramoudah", "Bashans", "Baounah", "Abib", "Misra", "El-Nasi"};
        DateTime dt = new DateTime(CopticChronology.getInstance());
        int month = dt.monthOfYear().get();
        String dayOfMonth = dt.dayOfMonth().getAsText();
        String yearcoptic = dt.year().getAsText();
        String monthcoptic = coptic_Months[month - 1];
        return monthcoptic + " " + dayOfMonth + ", " + yearcoptic;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * Toggles the drawer, closing it when it is open and opening it otherwise.
     */
    public void openDrawer(View view) {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            drawer.openDrawer();
        }
    }

    public void LearnCopticHymns(View view) {
        Intent intent = new Intent(this, LearnCopticHymns.class);
        startActivity(intent);
    }

    public void radioStations(View view) {
        AllRadiosActivity_.intent(this).start();
    }

    public void SocialMedia(View view) {
        Intent intent = new Intent(this, SocialMedia.class);
        startActivity(intent);

    }

    /**
     * Opens the shared ContainerActivity; the "type" extra selects what it shows (2 here, 1 for
     * MovieTime, 3 for LearnBible).
     */
    public void WatchTV(View view) {
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);

    }

    public void MovieTime(View view) {


        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);


    }

    public void donations(View view) {
        DonateActivity_.intent(this).start();
    }

    public void LearnBible(View view) {

        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);

    }


    public void sermons(View view) {
        SermonsActivity_.intent(this).start();
    }

    public void hymns(View view) {
        HymnsActivity_.intent(this).start();
    }

    public void coptnews(View view) {
        NewsMainActivity_.intent(this).start();
    }


    public void Epriest(View view) {
        SpiritualActivity_.intent(this).start();
    }

    public void dailyBread(View view) {
        Intent intent = new Intent(this, DailyBreads.class);
        startActivity(intent);
    }

    public void prayerReminder(View view) {
        PrayerRemindersActivity_.intent(this).start();
    }


    /**
     * Despite its name, this method builds a plain-text share with the store link and lets the
     * user pick any app from the system chooser.
     */
    public void facebook(View view) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        // The launched share activity is cleared from the task when the task is reset.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, "Download This App!");
        share.putExtra(Intent.EXTRA_TEXT, " I downloaded briravio app and listening to their radios - You can download it from here : https://play.google.com/store/apps/details?id=" + this.getPackageName());

        startActivity(Intent.createChooser(share, "Share link!"));


    }

    /**
     * Works only while MusicPlayerNewService has a live instance; otherwise it shows a toast and
     * returns.
     */
    public void alarmclick(View view) {

        if (MusicPlayerNewService.getInstance() == null) {
            Toast.makeText(this, "Radio is not playing", Toast.LENGTH_LONG).show();
            return;
        }

        service = MusicPlayerNewService.getInstance();

        AlertDialog.Builder sleepDialog = new AlertDialog.Builder(this);
        sleepDialog.setTitle("Set your sleep timer !");

        // Runs parallel to the labels below by index. For example, choosing "1 hour" (index 3)
        // saves "60" under "otokapanma".
        final CharSequence[] valueMinutes = {"5", "15", "30", "60", "120"};
        final CharSequence[] item = {"5 min", "15 min", "30 min", "1 hour", "2 hour"};
        // Passing -1 means no item is preselected. After saving, the service handler is stopped
        // and started again, and the dialog closes on the first choice.
        sleepDialog.setSingleChoiceItems(item, -1, (dialog, which) -> {
            Toast.makeText(Home.this, "Timer activated to " + item[which], Toast.LENGTH_LONG).show();
            Utils.savePrefs(Home.this, "otokapanma", valueMinutes[which] + "");
            service.stopHandler();
            service.startHandler();
            dialog.cancel();
        });
        AlertDialog sleepTimerDialog = sleepDialog.create();
        sleepTimerDialog.show();
    }

    public void facebookShare(View view) {


        // When link content cannot be shown, the method does nothing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle("Download This App!")
                    .setContentDescription(
                            "I downloaded BriraVio and listening to their radios - You can download it by clicking this post.")
                    .setContentUrl(Uri.parse("http://www.radioapp.example/androiddownload"))
                    .setImageUrl(Uri.parse("http://www.radioapp.example/assets/web/img/logo.png"))
                    .build();

            shareDialog.show(linkContent);
        }
    }


    /**
     * Fetches the latest announcement and shows it only when its id differs from the stored
     * "notifid" (default "-1"). For example, if "7" is stored and id 8 arrives, "8" is saved and
     * the dialog shows; on the next launch id 8 matches and nothing shows. Failures are silent.
     */
    private void controlNotifNew() {

        api.getNotificationNew(new Callback<NotificationNew>() {
            @Override
            public void success(final NotificationNew n, Response response) {


                if (!Utils.getPrefValue(getApplicationContext(), "notifid", "-1").equals(String.valueOf(n.id))) {
                    // The id is saved before the dialog is shown, so each announcement appears at
                    // most once, even if the dialog is never confirmed.
                    Utils.savePrefs(getApplicationContext(), "notifid", String.valueOf(n.id));

                    new SweetAlertDialog(Home.this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(n.title)
                            .setContentText(n.description)
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {

                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * The parameter is shown as the body text, under the fixed title "Notification".
     */
    private void showNotif(String title) {

        new SweetAlertDialog(Home.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(title)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    public void setDrawer() {

        drawer = new DrawerBuilder().withActivity(this)
                .withDisplayBelowStatusBar(true)
                .withToolbar(toolbar)
                .withSelectedItem(0)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // Positions follow the order of the addItem calls at the end of setDrawer:
                        // 0 prayer alarm, 1 rate, 2 share. Reordering those calls changes what
                        // each row does.
                        switch (position) {
                            case 0:
                                PrayerRemindersActivity_.intent(Home.this).start();
                                break;
                            case 1:

                                // Opens this package's store listing through a market URI.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Home.this.getPackageName())));

                                break;
                            case 2:

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using briravio app and listening to their radios - You can download it from here : https://play.google.com/store/apps/details?id=" + getPackageName());
                                startActivity(Intent.createChooser(shareIntent, "Share link using"));
                                break;
                        }
                        // Returning false leaves the click unconsumed, so the drawer applies its
                        // default handling.
                        return false;
                    }

                })
                .build();

        // Items are added after build(), and their order fixes the positions used in the click
        // switch above.
        drawer.addItem(new PrimaryDrawerItem().withName("Agpeya Prayer Alarm منبه صلوات الاجبيه").withIcon(R.drawable.ic_alarm_slide));
        drawer.addItem(new PrimaryDrawerItem().withName("Rate Us").withIcon(R.drawable.ic_star));
        drawer.addItem(new PrimaryDrawerItem().withName("Share App").withIcon(R.drawable.ic_share_slide));


    }
}
