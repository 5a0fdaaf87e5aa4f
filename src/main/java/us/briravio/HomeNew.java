/*
 * Builds the home screen: on creation it binds views, sends any Firebase dynamic link or
 * notification bundle to the matching screen, shows today's Coptic date, and loads most-viewed
 * channels and slide news from the REST service into horizontal lists. Tile and header clicks open
 * feature screens, and a side drawer offers reminders, rating, highlights, notes and sharing. An
 * unread badge is refreshed from shared preferences on resume and on each UpdateNotifCount event
 * posted to EventBus. An AppStateWorker reports "1" on each resume and "0" when the UI is hidden.
 */
package us.briravio;

import android.Manifest;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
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
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.chrono.CopticChronology;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.CopticNewsAdapter;
import us.briravio.adapters.MostViewedAdapter;
import us.briravio.adapters.TopAdapter;
import us.briravio.fragments.news.MusicPlayerActivity_;
import us.briravio.fragments.news.NewsDetailActivity_;
import us.briravio.models.BackendNotifs;
import us.briravio.models.Channel;
import us.briravio.models.HymnDirectory;
import us.briravio.models.News;
import us.briravio.models.Notification;
import us.briravio.models.NotificationNew;
import us.briravio.models.TVStream;
import us.briravio.models.UpdateNotifCount;
import us.briravio.models.sugar.Sermon;
import us.briravio.services.AppStateWorker;
import us.briravio.stream.ContainerActivity;
import us.briravio.stream.LiveStreamActivity;
import us.briravio.stream.YoutubeVideoPlayerActivity;
import us.briravio.utils.ObjectCache;
import us.briravio.utils.Utils;
import us.briravio.views.CircleCounterTextView;

public class HomeNew extends AppCompatActivity {
    /**
     * REST client taken from MyApp in onCreate. It must be set before controlNotifNew and the two
     * list loads, which all call through it.
     */
    RestService api;
    /**
     * Horizontal slide-news carousel. It gets its adapter, page indicator and snap helper only
     * after getSlideNews succeeds.
     */
    @BindView(R.id.news_recycler_view)
    RecyclerView newsRecyclerView;
    @BindView(R.id.indicator)
    IndefinitePagerIndicator indicator;
    @BindView(R.id.most_recycler_view)
    RecyclerView mostRecyclerView;
    @BindView(R.id.top_recycler_view)
    RecyclerView topRecyclerView;
    /**
     * Unread badge. Its text and visibility are set from the "notifCount" preference in onResume
     * and onMessageEvent.
     */
    @BindView(R.id.unread_counter_tv)
    CircleCounterTextView unreadCounterTv;
    @BindView(R.id.hamburger_iv)
    ImageView hamburgerIv;
    @BindView(R.id.settings_iv)
    ImageView settingsIv;
    /**
     * Shows the string built by GetCopticDate once, in onCreate.
     */
    @BindView(R.id.date)
    TextView date;
    /**
     * Each tile is a frame plus a text strip. arrangeRtl gives each pair mirrored rounded-corner
     * backgrounds.
     */
    @BindView(R.id.news_frame)
    FrameLayout newsFrame;
    @BindView(R.id.news_text)
    LinearLayout newsText;
    @BindView(R.id.coptic_news_container)
    RelativeLayout copticNewsContainer;
    @BindView(R.id.bible_frame)
    FrameLayout bibleFrame;
    @BindView(R.id.bible_text)
    LinearLayout bibleText;
    @BindView(R.id.bible_container)
    RelativeLayout bibleContainer;
    @BindView(R.id.tv_frame)
    FrameLayout tvFrame;
    @BindView(R.id.tv_text)
    LinearLayout tvText;
    @BindView(R.id.tv_container)
    RelativeLayout tvContainer;
    @BindView(R.id.movie_frame)
    FrameLayout movieFrame;
    @BindView(R.id.movie_text)
    LinearLayout movieText;
    @BindView(R.id.movie_container)
    RelativeLayout movieContainer;
    @BindView(R.id.ideacon_frame)
    FrameLayout ideaconFrame;
    @BindView(R.id.ideacon_text)
    LinearLayout ideaconText;
    @BindView(R.id.ideacon_container)
    RelativeLayout ideaconContainer;
    @BindView(R.id.connected_frame)
    FrameLayout connectedFrame;
    @BindView(R.id.connected_text)
    LinearLayout connectedText;
    @BindView(R.id.connected_container)
    RelativeLayout connectedContainer;
    @BindView(R.id.donation_frame)
    FrameLayout donationFrame;
    @BindView(R.id.donation_text)
    LinearLayout donationText;
    @BindView(R.id.donation_container)
    RelativeLayout donationContainer;
    /**
     * Hidden when the most-viewed request fails, so an empty row is not left on screen.
     */
    @BindView(R.id.most_viewed_container)
    LinearLayout mostViewedContainer;

    /**
     * Built in setDrawer during onCreate. onHeaderClicked uses it without a null check, so
     * setDrawer must stay in onCreate.
     */
    Drawer drawer;

    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Read from Settings.Secure.ANDROID_ID at the end of onCreate and passed to every
     * AppStateWorker.
     */
    private String deviceId;
    MusicPlayerNewService service;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind can find the annotated view ids.
        setContentView(R.layout.activity_home_new);
        ButterKnife.bind(this);
        // Registration lets onMessageEvent receive UpdateNotifCount posts. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Firebase is initialised here so FirebaseDynamicLinks.getInstance has an app to attach
        // to.
        FirebaseApp.initializeApp(this);
        // Resolves a dynamic link carried by the launch intent. Passing the activity scopes both
        // listeners to its lifecycle.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        // The result is null when the launch did not come from a dynamic link. In
                        // that case nothing is opened.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            // Shared links have the path dynamic-link/<type>/<id>[/<lang>]; shorter ones are ignored.
                            if (!TextUtils.isEmpty(deepLink.toString()) && deepLink.getPathSegments().size() > 2) {
                                List<String> params = deepLink.getPathSegments();
                                // Type names are matched ignoring case. A hymn link passes segment
                                // 2 as "openHymn" to LearnCopticHymns.
                                if (params.get(1).equalsIgnoreCase("hymn-info")) {
                                    HomeNew.this.
                                            startActivity(new Intent(HomeNew.this, LearnCopticHymns.class).
                                                    putExtra("openHymn", params.get(2)));
                                } else if (params.get(1).equalsIgnoreCase("sermon-info")) {
                                    //sermon
                                    Gson gson = new Gson();
                                    List<Sermon> sermonList = new ArrayList<>();
                                    // Builds a one-item sermon list from the path id and the "url"
                                    // query parameter, then passes it as JSON, which is how
                                    // SermonsActivity_ receives sermons.
                                    Sermon sermon = new Sermon("0",
                                            params.get(2), deepLink.getQueryParameter("url"), false);
                                    sermonList.add(sermon);
                                    String imgUrl = "";
                                    // The "image" extra falls back to an empty string when the
                                    // query parameter is missing or empty.
                                    if (!TextUtils.isEmpty(deepLink.getQueryParameter("image")))
                                        imgUrl = deepLink.getQueryParameter("image");
                                    HomeNew.this.startActivity(new Intent
                                            (HomeNew.this, SermonsActivity_.class).
                                            putExtra("sermons", gson.toJson(sermonList)).
                                            putExtra("image", imgUrl));
                                } else if (params.get(1).equalsIgnoreCase("agpeya-prayer")) {
                                    HomeNew.this.startActivity(new Intent(HomeNew.this, AgpeyaPrayersActivity.class));
                                }
                                else if (params.get(1).equalsIgnoreCase("bible")) {
                                    // Both "bible" and "bible-content" open BibleActivity without
                                    // extras, so the id segment is not used for them.
                                    HomeNew.this.startActivity(new Intent(HomeNew.this, BibleActivity.class));
                                }
                                else if (params.get(1).equalsIgnoreCase("bible-content")) {
                                    HomeNew.this.startActivity(new Intent(HomeNew.this, BibleActivity.class));
                                } else {
                                    // Any other type is treated as a daily-bread scene: segment 1
                                    // goes in "scene", segment 2 in "pos", and the language
                                    // defaults to "en".
                                    String lang = "en";
                                    // Only a four-segment path carries a language. For example,
                                    // /dynamic-link/x/5/ar gives lang "ar", while a three-segment
                                    // path keeps "en".
                                    if (params.size() == 4) lang = params.get(3);
                                    Intent intent = new Intent(HomeNew.this, DailyBreads.class);
                                    intent.putExtra("pos", params.get(2));
                                    intent.putExtra("lang", lang);
                                    intent.putExtra("scene", params.get(1));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Starts DailyBreads with its declared parent stack beneath
                                    // it, so Back goes to that parent rather than to this
                                    // instance.
                                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(HomeNew.this);
                                    stackBuilder.addNextIntentWithParentStack(intent);
                                    stackBuilder.startActivities();
                                    // This home instance is closed because the rebuilt stack
                                    // replaces it.
                                    HomeNew.this.finish();
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed lookup is only logged; the home screen carries on normally.
                        Log.w("DynamicLinkFailed", "getDynamicLink:onFailure", e);
                    }
                });


        // The Facebook SDK is initialised before the CallbackManager and ShareDialog are created
        // below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        api = MyApp.getApi();
        setDrawer();

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // For each signing certificate of the package, logs the Base64 of its SHA digest under
        // "KeyHash:". Lookup failures are swallowed, so startup continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "us.briravio",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }


        Bundle extras = getIntent().getExtras();
        // No extras means a plain launch, so the latest server notice is checked instead of
        // routing a notification.
        if (extras == null) {
            controlNotifNew();
        } else {
            // Extras alone do nothing. Only a bundle flagged "isFromNotify" is routed.
            boolean isFromNotification = extras.getBoolean("isFromNotify", false);
            if (isFromNotification) {
                // A review notification opens a fixed web page in the browser and skips
                // handleNotification.
                if (extras.getBoolean("isReviewNotif")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://app-portal.example/admin/guestireporter"));
                    startActivity(intent);
                } else
                    handleNotification(extras);
            }
        }

        date.setText(GetCopticDate());

        // On success the row is filled; on failure the whole container is hidden. These callbacks
        // touch views, so they rely on Retrofit delivering them on the main thread.
        api.getMostViewedTVChannels(new Callback<List<TVStream>>() {
            @Override
            public void success(List<TVStream> tvStreams, Response response) {
                mostRecyclerView.setLayoutManager(new LinearLayoutManager(HomeNew.this, LinearLayoutManager.HORIZONTAL, false));
                mostRecyclerView.setAdapter(new MostViewedAdapter(HomeNew.this, tvStreams));
            }

            @Override
            public void failure(RetrofitError error) {
                mostViewedContainer.setVisibility(View.GONE);

            }
        });
        api.getSlideNews(new Callback<List<News>>() {
            @Override
            public void success(List<News> news, Response response) {
                newsRecyclerView.setLayoutManager(new LinearLayoutManager(HomeNew.this, LinearLayoutManager.HORIZONTAL, false));
                newsRecyclerView.setAdapter(new CopticNewsAdapter(HomeNew.this, news));
                // The indicator must be attached after the adapter is set so it can count pages.
                indicator.attachToRecyclerView(newsRecyclerView);
                // LinearSnapHelper settles the carousel on the nearest item after a fling.
                LinearSnapHelper snapHelper = new LinearSnapHelper();
                snapHelper.attachToRecyclerView(newsRecyclerView);
            }

            // On failure the carousel keeps no adapter and no indicator.
            @Override
            public void failure(RetrofitError error) {

            }
        });

        // TopAdapter receives six empty strings, so its item count is six whatever the strings
        // hold.
        List<String> data = new ArrayList<>();
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        data.add("");
        topRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        topRecyclerView.setAdapter(new TopAdapter(this, data));
        // Must run after ButterKnife.bind because it restyles bound views.
        arrangeRtl();
        deviceId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            checkNotifPermission();
        }
    }

    /**
     * Asks for the notification permission through Dexter. The report is checked but nothing
     * further is done with it.
     */
    private void checkNotifPermission() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.POST_NOTIFICATIONS
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // all permissions are granted !

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void onTrimMemory(int level) {

        // TRIM_MEMORY_UI_HIDDEN is passed when all of the app's UI has gone to the background.
        // It reports state "0", the counterpart of the "1" sent
        // from onResume. deviceId is set at the end of onCreate, so it is available by the time
        // this runs.
        if( level == TRIM_MEMORY_UI_HIDDEN ) {
            AppStateWorker appStateWorker = new AppStateWorker("0", deviceId);
            appStateWorker.execute();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count lives in the "androidx.multidex" preferences file under "notifCount", with 0
        // as the default. onMessageEvent reads the same place, so keep the two in step.
        int notifCount = getSharedPreferences("androidx.multidex", Context.MODE_PRIVATE)
                .getInt("notifCount", 0);
        // A positive count shows the badge with the number. Zero or a negative count resets the
        // text to "0" and hides it.
        if (notifCount > 0) {
            unreadCounterTv.setVisibility(View.VISIBLE);
            unreadCounterTv.setText(String.valueOf(notifCount));
        } else {
            unreadCounterTv.setText("0");
            unreadCounterTv.setVisibility(View.GONE);
        }
        // Reports state "1" on every resume. deviceId is already set because onCreate runs first.
        AppStateWorker appStateWorker = new AppStateWorker("1", deviceId);
        appStateWorker.execute();
    }

    /**
     * Runs on the main thread because it changes the badge view. The event's content is ignored;
     * the count is re-read from preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateNotifCount event) {
        int notifCount = getSharedPreferences("androidx.multidex", Context.MODE_PRIVATE)
                .getInt("notifCount", 0);
        if (notifCount > 0) {
            unreadCounterTv.setVisibility(View.VISIBLE);
            unreadCounterTv.setText(String.valueOf(notifCount));
        } else {
            unreadCounterTv.setText("0");
            unreadCounterTv.setVisibility(View.GONE);
        }
    }


    /**
     * Swaps the rounded-corner drawables so tiles mirror correctly in Arabic. The check uses the
     * default locale once, at creation.
     */
    private void arrangeRtl() {
        // Matches only the language code "ar", ignoring case. Any other language uses the
        // left-to-right set.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
            //change all backgrounds
            newsFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_blue));
            newsText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_dark_blue));
            bibleFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_orange));
            bibleText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_dark_orange));
            tvFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_blue));
            tvText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_dark_blue));
            movieFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_orange));
            movieText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_dark_orange));
            ideaconFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_blue));
            ideaconText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_dark_blue));
            connectedFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_orange));
            connectedText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_dark_orange));
            donationFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_green));
            donationText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_dark_green));
        } else {
            newsFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_blue));
            newsText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_dark_blue));
            bibleFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_orange));
            bibleText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_dark_orange));
            tvFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_blue));
            tvText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_dark_blue));
            movieFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_orange));
            movieText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_dark_orange));
            ideaconFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_blue));
            ideaconText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_dark_blue));
            connectedFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_orange));
            connectedText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_dark_orange));
            donationFrame.setBackground(getResources().getDrawable(R.drawable.shape_rounded_left_green));
            donationText.setBackground(getResources().getDrawable(R.drawable.shape_rounded_right_dark_green));
        }
    }

    /**
     * Decodes the JSON in the "notification" extra and picks a screen by messageType. The payload
     * for the chosen screen comes from its "extra" string; unknown types open nothing.
     */
    public void handleNotification(Bundle extras) {
        Notification notification = new Gson().fromJson(extras.getString("notification"), Notification.class);
        // This one type is compared with exact case, unlike the rest. It shows the title and
        // message in BackendNotifDetailActivity.
        if (notification.messageType.equals("standart")) {
            BackendNotifs notifs = new BackendNotifs(notification.title, notification.message);
            notifs.setNotificationType(notification.messageType);
            startActivity(new Intent(this, BackendNotifDetailActivity.class).putExtra("data", notifs));
        } else if (notification.messageType.equalsIgnoreCase("new")) {
            // Only the id of the decoded News is used, to open its detail screen.
            News news = new Gson().fromJson(notification.extra, News.class);
            NewsDetailActivity_.intent(this).extra("newsId", news.id).start();
        } else if (notification.messageType.equalsIgnoreCase("radio")) {
            try {
                // The extra is parsed as JSON first, so malformed text lands in the catch and
                // nothing opens. The Radio is committed to ObjectCache under "selectedRadio"
                // before the radio screen starts.
                JSONObject object = new JSONObject(notification.extra);
                us.briravio.models.Radio radio = new Gson().fromJson(object.toString(), us.briravio.models.Radio.class);
                ObjectCache cache = ObjectCache.getInstance(this);
                cache.putObject("selectedRadio", radio);
                cache.commit();
                startActivity(new Intent(this, EnglishRadio_MainActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (notification.messageType.equalsIgnoreCase("tv") || notification.messageType.equalsIgnoreCase("movie") || notification.messageType.equalsIgnoreCase("learncopticbible")) {
            // The three media types share Channel decoding. channel.type then picks the player,
            // and any other type falls through without starting anything.
            Channel channel = new Gson().fromJson(notification.extra, Channel.class);
            Log.d("stream", notification.extra);
            switch (channel.type) {
                case "livetv":
                    Intent intent = new Intent(this, MediaPlayerActivity.class);
                    intent.putExtra("url", channel.streamUrl);
                    startActivity(intent);
                    break;
                case "youtube":
                    Intent youtubeIntent = new Intent(this, YoutubeVideoPlayerActivity.class);
                    youtubeIntent.putExtra("videoid", channel.streamUrl);
                    // The YouTube player gets the stream URL as "videoid" plus the channel
                    // converted by toStream and serialized to JSON.
                    youtubeIntent.putExtra("object", new Gson().toJson(channel.toStream()));
                    startActivity(youtubeIntent);
                    break;
                case "livestream":
                    Intent liveIntent = new Intent(this, LiveStreamActivity.class);
                    liveIntent.putExtra("videoid", channel.streamUrl);
                    startActivity(liveIntent);
                    break;
            }
        } else if (notification.messageType.equalsIgnoreCase("hymn")) {
            // The hymn directory is decoded and re-encoded so HymnsActivity_ receives it as a JSON
            // extra.
            HymnDirectory hymnDirectory = new Gson().fromJson(notification.extra, HymnDirectory.class);
            HymnsActivity_.intent(this).extra("hymndirectory", new Gson().toJson(hymnDirectory)).start();
        } else if (notification.messageType.equalsIgnoreCase("sermon")) {
            try {
                // Builds a News for the player from "path" and "title". optString returns "" for
                // missing keys, so a partial payload still opens the player.
                JSONObject object = new JSONObject(notification.extra);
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
        else if (notification.messageType.equalsIgnoreCase("dailyverse") || notification.messageType.equalsIgnoreCase("dailycontemplation")
                    || notification.messageType.equalsIgnoreCase("dailysynexarium") || notification.messageType.equalsIgnoreCase("dailykatemaros")) {
                // Each of the four daily types opens DailyBreads without extras.
                startActivity(new Intent(this, DailyBreads.class));
        }
        else if (notification.messageType.equalsIgnoreCase("message")) {
            // getLong returns 0 when "contentId" is absent, so the chat then opens with group "0".
            Long groupChatId = extras.getLong("contentId");
            Intent chatIntent = new Intent(this, ChatScreenActivity.class);
            chatIntent.putExtra("groupId", String.valueOf(groupChatId));
            startActivity(chatIntent);
        }
    }


    /**
     * Formats today's date in the Coptic calendar as "Month day, year" using Joda's
     * CopticChronology.
     */
    public String GetCopticDate() {

        String monthNames[] = {"Tute", "Babah", "Hatour", "Kiahk", "Tubah", "Amshir", "Baramhat", "Baramoudah", "Bashans", "Baounah", "Abib", "Misra", "El-Nasi"};
        DateTime today = new DateTime(CopticChronology.getInstance());
        // Coptic months run 1 to 13, so subtracting 1 indexes the 13 names. For example, month 4
        // gives index 3, "Kiahk", and the 13th month gives "El-Nasi".
        String month = monthNames[today.monthOfYear().get() - 1];
        return month + " " + today.dayOfMonth().getAsText() + ", " + today.year().getAsText();
    }


    /**
     * Fetches the latest server notice and shows it in a dialog once per notice id.
     */
    private void controlNotifNew() {

        api.getNotificationNew(new Callback<NotificationNew>() {
            @Override
            public void success(NotificationNew notice, Response response) {
                String shownNoticeId = Utils.getPrefValue(getApplicationContext(), "notifid", "-1");
                // The stored id defaults to "-1", so the first notice received is always shown.
                // Later ones appear only when the id changes.
                if (!shownNoticeId.equals(String.valueOf(notice.id))) {
                    // The id is saved before the dialog opens, so closing the app without tapping
                    // OK still marks the notice as shown.
                    Utils.savePrefs(getApplicationContext(), "notifid", String.valueOf(notice.id));
                    new SweetAlertDialog(HomeNew.this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(notice.title)
                            .setContentText(notice.description)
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

            // A failed fetch shows nothing and leaves the stored id unchanged.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Shows the given text in a dialog titled "Notification", which closes with an animation on
     * OK.
     */
    private void showNotif(String notif) {
        new SweetAlertDialog(HomeNew.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(notif)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Builds the side drawer. Its click switch relies on the items being added in the order given
     * at the end of this method.
     */
    public void setDrawer() {

        drawer = new DrawerBuilder()
                .withActivity(this)
                .withSliderBackgroundColor(getResources().getColor(R.color.blue))
                .withDisplayBelowStatusBar(true)
                .withSelectedItem(0)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {

                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // Positions 0 to 4 follow the addItem order below: alarm, rate,
                        // highlights, notes, share. Reordering items requires changing this
                        // switch.
                        switch (position) {
                            case 0:
                                PrayerRemindersActivity_.intent(HomeNew.this).start();
                                break;
                            case 1:
                                try {
                                    // Opens the store page for this package. Any exception, such
                                    // as no app handling market: links, is swallowed.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                                } catch (Exception e) {
                                }
                                break;
                            case 2:
                                startActivity(HighlightsActivity.createSimpleIntent(HomeNew.this));
                                break;
                            case 3:
                                startActivity(MyNotesActivity.createSimpleIntent(HomeNew.this));
                                break;
                            case 4:
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "I am using briravio app and listening to their radios - You can download it from here : https://play.google.com/store/apps/details?id=" + getPackageName());
                                startActivity(Intent.createChooser(shareIntent, "Share link using"));
                                break;
                        }

                        // Returning false leaves the click unconsumed, so the drawer library
                        // applies its default handling.
                        return false;
                    }
                })
                .build();
        // Adding items one by one fixes their positions 0 to 4 for the click switch.
        drawer.addItem(new PrimaryDrawerItem().withName("Agpeya Alarm \u0645\u0646\u0628\u0647").withIcon(R.drawable.ic_alarm_slide).withIconTintingEnabled(true).withIconColor(getResources().getColor(R.color.white)).withTextColor(getResources().getColor(R.color.white)));
        drawer.addItem(new PrimaryDrawerItem().withName("Rate Us").withIcon(R.drawable.ic_star).withIconTintingEnabled(true).withIconColor(getResources().getColor(R.color.white)).withTextColor(getResources().getColor(R.color.white)));
        drawer.addItem(new PrimaryDrawerItem().withName("Highlights").withIcon(R.drawable.ic_edit_pencil).withIconTintingEnabled(true).withIconColor(getResources().getColor(R.color.white)).withTextColor(getResources().getColor(R.color.white)));
        drawer.addItem(new PrimaryDrawerItem().withName("Notes").withIcon(R.drawable.ic_note_ic).withIconTintingEnabled(true).withIconColor(getResources().getColor(R.color.white)).withTextColor(getResources().getColor(R.color.white)));
        drawer.addItem(new PrimaryDrawerItem().withName("Share \u0634\u064a\u0631").withIcon(R.drawable.ic_share_slide).withIconTintingEnabled(true).withIconColor(getResources().getColor(R.color.white)).withTextColor(getResources().getColor(R.color.white)));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Handles tile taps. group_chat_container is bound here although no field refers to it.
     */
    @OnClick({R.id.tv_container, R.id.movie_container, R.id.bible_container, R.id.coptic_news_container, R.id.ideacon_container,
            R.id.donation_container, R.id.group_chat_container, R.id.connected_container})
    public void onViewClicked(View view) {
        // The prepared intent is used only by the movie, tv and bible tiles. The other tiles start
        // their own screens and discard it.
        Intent intent = new Intent(this, ContainerActivity.class);

        switch (view.getId()) {
            case R.id.movie_container:
                // ContainerActivity picks its content from "type": 1 for movies, 2 for TV and 3
                // for the Bible.
                intent.putExtra("type", 1);
                startActivity(intent);
                return;
            case R.id.tv_container:
                intent.putExtra("type", 2);
                startActivity(intent);
                return;
            case R.id.bible_container:
                intent.putExtra("type", 3);
                startActivity(intent);
                return;
            case R.id.coptic_news_container:
                NewsMainActivity_.intent(this).start();
                return;
            case R.id.ideacon_container:
                HymnsActivity_.intent(this).start();
                return;
            case R.id.connected_container:
                startActivity(new Intent(this, SocialMedia.class));
                return;
            case R.id.donation_container:
                DonateActivity_.intent(this).start();
                return;
            case R.id.group_chat_container:
                startActivity(new Intent(this, ChatGroupsActivity.class));
                return;
        }

    }

    @OnClick({R.id.hamburger_iv, R.id.settings_iv})
    public void onHeaderClicked(View view) {
        switch (view.getId()) {
            case R.id.hamburger_iv:
                // Opens the drawer only when it is closed. A tap while it is open does nothing.
                if (!drawer.isDrawerOpen())
                    drawer.openDrawer();
                break;
            case R.id.settings_iv:
                // The settings icon opens the list of backend notifications.
                startActivity(new Intent(this, BackendNotifsActivity.class));
                break;
        }

    }

}
