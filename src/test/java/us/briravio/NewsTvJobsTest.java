/*
 * Robolectric tests against the stub server for the news tabs and articles, the iReporter uploads,
 * push notifications and the inbox, shared links, and the TV and video players. Many checks read
 * what the app sent back out of the server's tables, such as reports and backend_notifs. Screens
 * started by a tap are only recorded, so open() rebuilds the next activity from its intent. Shared
 * preferences named "androidx.multidex" hold the unread notification count and the admin flag, and
 * tests set them before opening screens.
 */
package us.briravio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.jalnelin.client.GcmMessagingListener;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cafe.adriel.androidaudiorecorder.AudioRecorderActivity;
import stubserver.StubServer;
import us.briravio.adapters.BackendNotifsAdapter;
import us.briravio.fragments.news.IreporterFragment;
import us.briravio.fragments.news.MusicPlayerActivity_;
import us.briravio.fragments.news.NewsDetailActivity_;
import us.briravio.fragments.news.NewsListFragment;
import us.briravio.models.BackendNotifs;
import us.briravio.stream.ContainerActivity;
import us.briravio.stream.LiveStreamActivity;
import us.briravio.stream.YoutubeVideoPlayerActivity;
import us.briravio.utils.DynamicLinkHelper;

/** News, notifications and links, TV and video. */
@RunWith(RobolectricTestRunner.class)
public class NewsTvJobsTest {

    /**
     * The application Robolectric gives the current test, the same one the app's code receives.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        StubServer.ensureStarted();
    }

    @Before
    public void signedPackage() { // an installed app is signed; HomeNew logs the signature's digest
        // Gives the package info a signatures array, so that code reading the app's signature
        // finds an entry. It runs before each test because Robolectric rebuilds package state for
        // every test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("00")};
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms and runs what falls due, so posted work and
        // short delays finish before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void await(BooleanSupplier done) throws InterruptedException { Waits.until(done, Duration.ofMillis(50)); }

    /**
     * Walks the view tree depth first and collects the text of every shown TextView, Buttons and
     * EditTexts included, in tree order. A view counts only if it and all its ancestors are
     * visible, which is why get(0) is the first text on screen.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(RecyclerView rv) {
        // A list with no adapter yet counts as empty, so await conditions can poll before loading
        // has set one.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static Intent started(Activity from) { // NEW_TASK starts are recorded on the app
        Intent next = shadowOf(from).getNextStartedActivity();
        // The app's own record is checked only when the activity has none.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks the started activity's class and then builds it through setup from that very intent,
     * so its extras reach the new screen.
     */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = started(from);
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static boolean playing(Activity player) {
        // The play button's content description reads "Pause" only while the player plays.
        return "Pause".contentEquals(player.findViewById(R.id.play).getContentDescription());
    }

    /** A private field: the file the iReporter attaches, the video the YouTube stand-in cued. */
    private static Object field(Object o, Class<?> owner, String name) {
        // Any reflection failure becomes an AssertionError, so the test fails and keeps the cause.
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void n1_newsTabsPageArticleAndComment() throws Exception {
        NewsMainActivity_ news = Robolectric.buildActivity(NewsMainActivity_.class).setup().get();
        TabLayout tabs = news.findViewById(R.id.tabs);
        // Tabs are added after an asynchronous load, so the test waits for all four.
        await(() -> tabs.getTabCount() == 4);
        assertEquals("Community", tabs.getTabAt(0).getText().toString());
        assertEquals("iReporter", tabs.getTabAt(3).getText().toString());
        // The first page's fragment uses a RecyclerView as its whole view.
        RecyclerView list = (RecyclerView) news.getSupportFragmentManager().getFragments().get(0).getView();
        await(() -> rows(list) >= 20);
        // Scrolling to the last row makes the list fetch its next page. The stub's 26 items are a
        // first page of 20 followed by 6 more.
        list.scrollToPosition(rows(list) - 1);
        await(() -> rows(list) == 26);
        // The second page's request must be among those the stub server recorded.
        assertTrue(StubServer.ensureStarted().requests().contains("GET http://api.app-data.example/getTinyWebNews/1/20/20"));

        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        NewsDetailActivity_ detail = open(news, NewsDetailActivity_.class);
        await(() -> text(detail, R.id.title).equals("Sample news one"));
        assertTrue(text(detail, R.id.content).contains("Placeholder text of sample news one."));
        RecyclerView comments = detail.findViewById(R.id.comments_recycler_view);
        await(() -> rows(comments) >= 2);
        // The count is taken once the comments have loaded, so exactly one new row is expected
        // after sending.
        int before = rows(comments);
        ((EditText) detail.findViewById(R.id.comment_name)).setText("Tester");
        ((EditText) detail.findViewById(R.id.comment_text)).setText("Well written");
        detail.findViewById(R.id.comment_send).performClick();
        await(() -> rows(comments) == before + 1);
        // Lets the new row be laid out and bound before its text is read.
        idle();
        assertTrue(texts(comments, new ArrayList<>()).contains("Well written"));
    }

    @Test
    public void newsPagesStartAtMultiplesOfTwenty() {
        // Page n starts at (n - 1) * 20, so page 1 starts at 0 and page 3 at 40.
        assertEquals(0, NewsListFragment.startOf(1));
        assertEquals(40, NewsListFragment.startOf(3));
    }

    /**
     * Keeps only the stored reports whose content matches, so each check counts just its own
     * submissions.
     */
    private static List<JsonElement> reports(String content) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement r : StubServer.ensureStarted().table("reports"))
            if (content.equals(r.getAsJsonObject().get("content").getAsString())) out.add(r);
        return out;
    }

    private static void send(View page, String content) {
        ((EditText) page.findViewById(R.id.textarea)).setText(content);
        page.findViewById(R.id.send).performClick();
        // Lets the send's follow-up, a dialog or an upload, start before the caller continues.
        idle();
    }

    private static AlertDialog reporterDialog(String author, String email) {
        // The dialog that asks who reports, and the one most recently shown.
        AlertDialog who = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) who.findViewById(R.id.author)).setText(author);
        ((EditText) who.findViewById(R.id.email)).setText(email);
        return who;
    }

    @Test
    public void n2_ireporterAsksTheUserOnceThenSendsTextPhotoAndVoice() throws Exception {
        // With all four permissions granted, the screen acts at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Sends Ion's traffic through a proxy on localhost at the port in http.proxyPort, or port
        // 80 when the property is unset.
        Ion.getDefault(app).configure().proxy("127.0.0.1", Integer.getInteger("http.proxyPort", 80));
        NewsMainActivity_ news = Robolectric.buildActivity(NewsMainActivity_.class).setup().get();
        TabLayout tabs = news.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 4);
        ((ViewPager) news.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        idle();
        Fragment reporter = null;
        for (Fragment f : news.getSupportFragmentManager().getFragments()) if (f instanceof IreporterFragment) reporter = f;
        View page = reporter.getView();

        send(page, "Text report"); // the first send asks who reports; an empty e-mail is refused
        reporterDialog("Reporter", "").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Nothing was saved after the refused attempt, so the second send asks again.
        send(page, "Text report");
        AlertDialog who = reporterDialog("Reporter", "rep@example.org");
        ((CheckBox) who.findViewById(R.id.save)).setChecked(true);
        who.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Exactly one stored report proves the upload went through once.
        await(() -> reports("Text report").size() == 1);
        // The app's message text, spelling included.
        assertEquals("Upload succesful", uploadAnswered());
        assertEquals("rep@example.org", reports("Text report").get(0).getAsJsonObject().get("email").getAsString());
        // The JSON error body to answer with, and the current proxy port, kept so it can be
        // restored.
        String refused = "{\"error\":{\"message\":\"Report not saved\",\"code\":500}}", port = System.getProperty("http.proxyPort");
        // Port 0 gets a free port, and the proxy property is pointed at this socket so the next
        // upload reaches it instead of the stub.
        try (ServerSocket server = new ServerSocket(0)) { // a server's error answer is a failed upload
            System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
            send(page, "Refused report");
            // accept() blocks until the app connects. The reply is a 500 with a JSON error, and
            // refused.length() is its byte length because the body is ASCII.
            try (Socket asked = server.accept()) {
                asked.getOutputStream().write(("HTTP/1.1 500 Internal Server Error\r\nContent-Type: application/json\r\nContent-Length: "
                        + refused.length() + "\r\nConnection: close\r\n\r\n" + refused).getBytes("UTF-8"));
                assertEquals("Upload failed", uploadAnswered());
            }
        } finally {
            // Restores the stub's proxy port for the rest of this test and for later tests.
            System.setProperty("http.proxyPort", port);
        }

        File photo = new File(app.getCacheDir(), "photo.png"); // then, remembered, a photo from the gallery
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes an 8x8 PNG into the cache directory to act as the gallery pick.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page.findViewById(R.id.image).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent pick = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands the photo's file URI back as the picker's result, as the system would.
        shadowOf(news).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // An effectively final copy, so the lambda can capture it.
        Fragment chooser = reporter;
        // filePath is filled once the picked photo is attached, and sending before that would
        // upload no file.
        await(() -> !field(chooser, IreporterFragment.class, "filePath").toString().isEmpty());
        send(page, "Photo report");
        await(() -> reports("Photo report").size() == 1);
        // Closes the success dialog so the next upload's answer is the latest dialog.
        uploadAnswered();
        // The stored report names the uploaded file by a URL under /uploads/.
        assertTrue(reports("Photo report").get(0).getAsJsonObject().get("file").getAsString().contains("/uploads/"));

        page.findViewById(R.id.sound).performClick(); // a voice, attached when the recorder returns
        idle();
        Intent record = shadowOf(news).getNextStartedActivity();
        // Builds the recorder from the app's intent and passes its result code and data back to
        // the activity.
        Activity recorder = Robolectric.buildActivity(AudioRecorderActivity.class, record).setup().get();
        shadowOf(news).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        idle();
        send(page, "Voice report");
        await(() -> reports("Voice report").size() == 1);
        String url = reports("Voice report").get(0).getAsJsonObject().get("file").getAsString();
        // Fetches the uploaded bytes by the file name after the URL's last slash.
        byte[] wav = StubServer.ensureStarted().upload(url.substring(url.lastIndexOf('/') + 1));
        // A WAV file begins with the ASCII bytes "RIFF".
        assertEquals("RIFF", new String(wav, 0, 4));
    }

    /** Waits for the app's answer to an upload (its message dialog, after the spinner), closes it and returns its message. */
    private static String uploadAnswered() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so it is excluded so that the spinner does not
        // match. Only a showing message dialog counts.
        await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog answer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        answer.dismiss();
        // The message is still readable from the shadow after dismissal.
        return shadowOf(answer).getMessage().toString();
    }

    /** A message handed to the push listener; returns the tap intent of the notification it shows. */
    private Intent push(String type, String title, String extra) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("messageType", type);
        data.putString("extra", extra);
        // Calls the listener directly, as if a message had arrived on the android topic.
        Robolectric.buildService(GcmMessagingListener.class).create().get().onMessageReceived("/topics/android", data);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Picks the shown notification by its title and returns the intent inside its tap
        // PendingIntent.
        for (Notification n : shadowOf(nm).getAllNotifications())
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return shadowOf(n.contentIntent).getSavedIntent();
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void n3_pushedSermonPlaysWithItsTitle() throws Exception {
        String mp3 = "http://media.app-data.example/audio/sermon1.mp3";
        // Without media info for this URL, the shadow player would have nothing to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent tap = push("sermon", "Sunday sermon", "{\"title\":\"Sample sermon one\",\"path\":\"" + mp3 + "\"}");
        // The tap intent first opens HomeNew, which starts the player, so the player is opened
        // from HomeNew's recorded start.
        MusicPlayerActivity_ player = open(Robolectric.buildActivity(HomeNew.class, tap).setup().get(), MusicPlayerActivity_.class);
        idle();
        assertEquals("Sample sermon one", text(player, R.id.title));
        assertTrue(playing(player));
        // A tap while playing pauses, and the description goes back to play.
        player.findViewById(R.id.play).performClick();
        assertFalse(playing(player));
    }

    @Test
    public void n4_inboxListsNewestFirstAndOpensTheNews() throws Exception {
        // Starts with three unread notifications and admin rights, which show the iReports entry.
        app.getSharedPreferences("androidx.multidex", 0).edit().putInt("notifCount", 3).putBoolean("isAdmin", true).commit();
        BackendNotifsActivity inbox = Robolectric.buildActivity(BackendNotifsActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        await(() -> rows(list) == 11);
        // Opening the inbox resets the unread count to 0.
        assertEquals(0, app.getSharedPreferences("androidx.multidex", 0).getInt("notifCount", -1));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.ireports_tv).getVisibility());
        idle();
        // The first text in the list belongs to the newest notification.
        assertEquals("Sample notice", texts(list, new ArrayList<>()).get(0));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        BackendNotifDetailActivity detail = open(inbox, BackendNotifDetailActivity.class);
        assertEquals("Sample news notice", text(detail, R.id.title_tv));
        // The notice's action button opens the news article the notice points to.
        detail.findViewById(R.id.action_btn).performClick();
        idle();
        NewsDetailActivity_ article = open(detail, NewsDetailActivity_.class);
        await(() -> text(article, R.id.title).equals("Sample news one"));
    }

    @Test
    public void notificationTypeOpensItsScreen() {
        // Each notification type is paired with the simple name of the activity its action button
        // must start.
        String[][] cases = {{"radio", "EnglishRadio_MainActivity"}, {"tv", "MediaPlayerActivity"},
                {"movie", "YoutubeVideoPlayerActivity"}, {"learncopticbible", "LiveStreamActivity"}, {"hymn", "HymnsActivity_"},
                {"sermon", "SermonsActivity_"}, {"dailycontemplation", "DailyBreads"}, {"learnhymn", "DisplayHymnMap"}};
        for (String[] c : cases) {
            BackendNotifs n = null;
            // Reads the notification of that type from the stub's backend_notifs table. If several
            // match, the last one is kept.
            for (JsonElement e : StubServer.ensureStarted().table("backend_notifs"))
                if (c[0].equals(e.getAsJsonObject().get("notificationType").getAsString())) n = new Gson().fromJson(e, BackendNotifs.class);
            Intent in = new Intent(app, BackendNotifDetailActivity.class).putExtra("data", n);
            BackendNotifDetailActivity detail = Robolectric.buildActivity(BackendNotifDetailActivity.class, in).setup().get();
            detail.findViewById(R.id.action_btn).performClick();
            idle();
            Intent next = started(detail);
            // Matching "." plus the simple name checks the class without spelling out its package.
            assertTrue(c[0], next.getComponent().getClassName().endsWith("." + c[1]));
            // The hymn link must split on "~" into exactly two parts.
            if (c[0].equals("learnhymn")) assertEquals(2, next.getStringExtra("hymn_link").split("~").length);
        }
    }

    @Test
    public void n5_pushShowsNotificationAndRaisesTheBadge() throws Exception {
        // Starts from zero unread, so a single push should make the count 1.
        app.getSharedPreferences("androidx.multidex", 0).edit().putInt("notifCount", 0).commit();
        HomeNew showing = Robolectric.buildActivity(HomeNew.class).setup().get();
        Intent tap = push("new", "Breaking news", "{\"Id\":\"2\",\"newTitle\":\"Sample news two\"}");
        idle();
        assertEquals(1, app.getSharedPreferences("androidx.multidex", 0).getInt("notifCount", 0));
        // The home screen that is already showing updates its badge to the new count.
        assertEquals("1", text(showing, R.id.unread_counter_tv));
        NewsDetailActivity_ article = open(Robolectric.buildActivity(HomeNew.class, tap).setup().get(), NewsDetailActivity_.class);
        await(() -> text(article, R.id.title).equals("Sample news two"));
    }

    private HomeNew openLink(String link) {
        // An ACTION_VIEW intent carrying the link, as a tapped link delivers it.
        HomeNew home = Robolectric.buildActivity(HomeNew.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        idle();
        return home;
    }

    @Test
    public void n6_sharedLinksOpenTheirScreens() throws Exception {
        String[] link = new String[1];
        String mp3 = "http://media.app-data.example/audio/s.mp3";
        // The link arrives through a callback, so a one-element array holds it for the lambda and
        // the await.
        DynamicLinkHelper.getInstance().generateSermonLink("sermon-info", "Sample/sermon", mp3, "http://media.app-data.example/img/s.png", l -> link[0] = l);
        await(() -> link[0] != null);
        assertTrue(link[0].startsWith("https://app-links.example/"));
        Intent sermon = started(openLink(link[0]));
        assertEquals(SermonsActivity_.class.getName(), sermon.getComponent().getClassName());
        // The slash in the sermon title is dropped, so "Sample/sermon" shows up as "Samplesermon".
        assertTrue(sermon.getStringExtra("sermons").contains("Samplesermon") && sermon.getStringExtra("sermons").contains(mp3));
        assertEquals("http://media.app-data.example/img/s.png", sermon.getStringExtra("image"));
        String[][] cases = {{"hymn-info", "LearnCopticHymns"}, {"agpeya-prayer", "AgpeyaPrayersActivity"}, {"bible-content", "BibleActivity"}};
        for (String[] c : cases) {
            // Cleared before each case so the await waits for the new link rather than the
            // previous one.
            link[0] = null;
            DynamicLinkHelper.getInstance().generateHymnLink(c[0], "7", l -> link[0] = l);
            await(() -> link[0] != null);
            assertTrue(c[0], started(openLink(link[0])).getComponent().getClassName().endsWith("." + c[1]));
        }
    }

    @Test
    public void t1_eachVideoTypeOpensItsPlayer() throws Exception {
        // Type 1 opens a TV section that has categories.
        ContainerActivity tv = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(app, ContainerActivity.class).putExtra("type", 1)).setup().get();
        RecyclerView channels = tv.findViewById(R.id.recyclerView);
        await(() -> rows(channels) == 2);
        idle();
        View root = tv.getWindow().getDecorView();
        assertTrue(texts(root, new ArrayList<>()).containsAll(List.of("Sample movies", "Sample documentaries")));
        // Clicks every touchable view whose texts include the documentaries category, which
        // switches the channel list to it.
        for (View v : root.getTouchables()) if (texts(v, new ArrayList<>()).contains("Sample documentaries")) v.performClick();
        idle();
        assertEquals(3, rows(channels));
        List<Activity> players = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            channels.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = started(tv);
            // Players with a url extra stream it, so the shadow player needs media info for that
            // URL.
            if (next.hasExtra("url"))
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next.getStringExtra("url")), new ShadowMediaPlayer.MediaInfo(1000, 0));
            // Builds whatever activity the tap started, by the class name in its intent.
            players.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        }
        idle();
        YoutubeVideoPlayerActivity youtube = (YoutubeVideoPlayerActivity) players.get(0);
        // Reads the video ID the player view recorded as cued for the first channel.
        assertEquals("sampleVid111", field(youtube.findViewById(R.id.youtube_player), YouTubePlayerView.class, "cuedVideoId"));
        youtube.findViewById(R.id.pdf).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://media.app-data.example/files/ch111.pdf",
                shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().toString());
        WebView web = ((LiveStreamActivity) players.get(1)).findViewById(R.id.webView);
        // The live stream page is loaded as HTML data that embeds an iframe.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<iframe"));
        MediaPlayerActivity media = (MediaPlayerActivity) players.get(2);
        // The media player shows the stream's URL as its title and starts playing.
        assertEquals("http://media.app-data.example/live/tv113.m3u8", text(media, R.id.title));
        assertTrue(playing(media));
    }

    @Test
    public void t1_typeWithoutCategoriesLoads() throws Exception {
        Robolectric.buildActivity(ContainerActivity.class, new Intent(app, ContainerActivity.class).putExtra("type", 4)).setup();
        // Type 4 has no categories. The test passes once the loading dialog is no longer showing.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void n6_linkWithoutAnItemKeepsTheMainMenu() {
        // Links with no item path must leave HomeNew open rather than finishing it.
        for (String path : new String[] {"dynamic-link", "dynamic-link/Verse"})
            assertFalse(path, openLink("https://app-links.example/?link=https://www.app-site.example/" + path).isFinishing());
    }

    @Test
    public void n4_reboundInboxRowShowsOnlyItsOwnNotificationAndAStaleTapOpensNothing() {
        // A stored notification with its date, bound first so its date text fills the row.
        BackendNotifs dated = new Gson().fromJson(StubServer.ensureStarted().table("backend_notifs").get(0), BackendNotifs.class);
        BackendNotifs undated = new Gson().fromJson("{\"title\": \"Undated\", \"notificationType\": \"new\"}", BackendNotifs.class);
        BackendNotifsAdapter adapter = new BackendNotifsAdapter(app, List.of(dated, undated));
        BackendNotifsAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding the same holder to the dated row and then the undated row must clear the date,
        // not leave row 0's date showing.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.notif_date_tv)).getText().toString());
        row.itemView.performClick(); // the row is in no list now, so it has no adapter position
        // A tap with no adapter position starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Waits for the tabs, switches to page 3 and returns the iReporter fragment. It fails if none
     * exists.
     */
    private static IreporterFragment reporter(NewsMainActivity_ news) throws InterruptedException {
        TabLayout tabs = news.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 4);
        ((ViewPager) news.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        idle();
        for (Fragment f : news.getSupportFragmentManager().getFragments()) if (f instanceof IreporterFragment) return (IreporterFragment) f;
        throw new AssertionError("no iReporter");
    }

    @Test
    public void n2_videoRecordedWhileTheScreenWasRecreatedIsAttached() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<NewsMainActivity_> news = Robolectric.buildActivity(NewsMainActivity_.class).setup();
        IreporterFragment reporter = reporter(news.get());
        reporter.getView().findViewById(R.id.video).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // RECORD VIDEO
        idle();
        Intent camera = shadowOf(news.get()).getNextStartedActivity();
        // pickerPath is where the app asked the camera to record.
        try (FileOutputStream out = new FileOutputStream(field(reporter, IreporterFragment.class, "pickerPath").toString())) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}); // the camera app records into the picker's file
        }
        news.recreate(); // the system may drop the screen while the camera is open
        // Recreation builds a new fragment, so it is looked up again.
        IreporterFragment again = reporter(news.get());
        // The result goes to the recreated activity. A filled filePath shows the recorded file was
        // still found after recreation.
        shadowOf(news.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
        await(() -> !field(again, IreporterFragment.class, "filePath").toString().isEmpty());
    }
}
