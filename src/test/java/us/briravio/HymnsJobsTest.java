/*
 * Robolectric tests that drive the hymn screens against the stub server. In the hymns library,
 * rows are tapped down to a hymn, and the test checks which recording plays, the service's
 * notification, the video link, the picture pager and a picture download. In the Learn Coptic
 * Hymns flow, a season leads to a hymn and then to its page map. Every test reads one MediaPlayer,
 * held by the music player service's singleton. A media info provider set before each test lets
 * any audio URL the app sets be played by the shadow player.
 */
package us.briravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.briravio.DailyJobsTest.app;
import static us.briravio.DailyJobsTest.nextStarted;
import static us.briravio.DailyJobsTest.waitFor;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import us.briravio.fragments.hymns.HymnContentFragment;
import us.briravio.fragments.hymns.HymnPicsFragment;
import us.briravio.services.MusicPlayerService_;
import us.briravio.services.MusicService_;

/** The hymns library and Learn Coptic Hymns. */
@RunWith(RobolectricTestRunner.class)
public class HymnsJobsTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so every screen here loads its lists and
        // recordings from the stub server.
        StubServer.ensureStarted();
    }

    @Before
    public void audio() {
        // Each data source is reported as 60000 ms long with no preparation delay, whatever URL
        // the app sets. The repeat test relies on that length to seek to 30 s and stay inside the
        // recording.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Waits for the current screen's list to hold `rows` rows and taps one. */
    static void tapRow(HymnsActivity_ a, int rows, int row) throws InterruptedException {
        // A one-element array lets the lambda hand back the ListView it found, since a lambda can
        // only capture effectively final locals.
        ListView[] list = new ListView[1];
        // Lists fill asynchronously, so this polls until the current fragment has a view and its
        // list holds exactly `rows` items. The null check short-circuits before findViewById is
        // called on a missing view.
        waitFor(() -> a.currentFragment.getView() != null
                && (list[0] = a.currentFragment.getView().findViewById(R.id.listView)).getCount() == rows);
        shadowOf(list[0]).performItemClick(row);
        // Running the main looper makes the work posted by the click, such as a fragment switch or
        // a playback start, finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MediaPlayer mp() {
        // The player lives on the service's singleton instance, so this reads the same MediaPlayer
        // the screens and notification actions drive.
        return MusicPlayerService_.getInstance_(app()).mp;
    }

    static boolean playing(String name) {
        // For example, playing("hymn21b.mp3") holds only once the player's data source is the stub
        // media host's audio/hymn21b.mp3 URL.
        return shadowOf(mp()).getDataSource().equals(DataSource.toDataSource("http://media.app-data.example/audio/" + name));
    }

    @Test
    public void h1_categoryToHymnPlaysRecordingsShowsPicturesAndVideo() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its first list
        // starts loading.
        HymnsActivity_ a = Robolectric.buildActivity(HymnsActivity_.class).setup().get();
        tapRow(a, 2, 0);                       // Sample hymns A (has sub-categories)
        tapRow(a, 2, 0);                       // Sample hymns A.1
        tapRow(a, 2, 0);                       // Sample hymn one
        assertTrue(a.currentFragment instanceof HymnContentFragment);
        // Row 1 of the hymn's three recording rows.
        tapRow(a, 3, 1);                       // its solo recording
        assertTrue(playing("hymn21b.mp3"));
        // Starting the service is only recorded by Robolectric, so the test builds the service
        // from the recorded intent and starts it itself.
        ServiceController<MusicService_> started = Robolectric.buildService(MusicService_.class, shadowOf(app()).getNextStartedService());
        MusicService_ service = started.create().startCommand(0, 1).get();   // as the OS does, after the pick
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Sample hymn one", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sample hymn one (solo)", shown.extras.getString(Notification.EXTRA_TEXT));
        View screen = a.currentFragment.getView();
        // From the second recording, two nexts step to the third and then wrap to the first.
        screen.findViewById(R.id.btnNext).performClick();
        screen.findViewById(R.id.btnNext).performClick();
        assertTrue(playing("hymn21a.mp3"));    // wrapped to the first
        screen.findViewById(R.id.btnPrevious).performClick();
        assertTrue(playing("hymn21c.mp3"));    // wrapped to the last
        // With a recording playing, the play button toggles to paused.
        screen.findViewById(R.id.btnPlay).performClick();
        assertFalse(mp().isPlaying());

        // Next while paused moves to the following recording and refreshes notification 2 with
        // that recording's label.
        screen.findViewById(R.id.btnNext).performClick();
        shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("Sample hymn one (choir)", shown.extras.getString(Notification.EXTRA_TEXT));
        shown.actions[0].actionIntent.send();  // Exit
        // Lets the pending intent's delivery run, so the service can stop playback and stop
        // itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mp().isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroying the service controller is what ends the foreground state and removes
        // notification 2.
        started.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));

        a.findViewById(R.id.youtube).performClick();
        assertEquals("https://www.youtube.com/watch?v=sampleHymn21", nextStarted().getDataString());

        SliderLayout slider = screen.findViewById(R.id.containerSlider);
        // The slider only becomes visible once the hymn's pictures have loaded.
        waitFor(() -> slider.getVisibility() == View.VISIBLE);
        slider.getCurrentSlider().getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.currentFragment instanceof HymnPicsFragment);
        // The pager holds one page for each of the hymn's two pictures.
        assertEquals(2, ((ViewPager) a.currentFragment.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
        shadowOf(mp()).invokeCompletionListener();   // the next recording plays under the pictures
        assertTrue(playing("hymn21b.mp3"));
        // The download button queues a DownloadManager request for the first picture's URL.
        a.findViewById(R.id.download).performClick();
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://media.app-data.example/img/hymn21a.png", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void h1_repeatReplaysTheLastSeconds() throws Exception {
        // The hymndirectory extra opens hymn 21 directly, so the first list already shows its
        // three recordings.
        HymnsActivity_ a = Robolectric.buildActivity(HymnsActivity_.class,
                new Intent().putExtra("hymndirectory", "{\"id\":\"21\",\"title\":\"Sample hymn one\"}")).setup().get();
        tapRow(a, 3, 0);
        // Seeks to 30 s of the 60 s that the provider reports.
        mp().seekTo(30000);
        shadowOf(Looper.getMainLooper()).idle();
        a.currentFragment.getView().findViewById(R.id.btnRepeat).performClick();
        shadowOf((ListView) shadowOf(app()).getLatestPopupWindow().getContentView()).performItemClick(1);   // last 10 s
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing the last 10 s jumps back to about 20 s, so the position is below 21000 ms.
        assertTrue(mp().getCurrentPosition() < 21000);
        // After 25 s of virtual time, a plain run would reach 55 s. The repeat must keep the
        // position between 20000 and 30200 ms, which leaves 200 ms of slack for the timer's ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue("at " + mp().getCurrentPosition(), mp().getCurrentPosition() >= 20000 && mp().getCurrentPosition() <= 30200);
    }

    @Test
    public void h2_learnHymnsChoiceOpensMapPagesAndVideo() throws Exception {
        LearnCopticHymns learn = Robolectric.buildActivity(LearnCopticHymns.class).setup().get();
        ListView seasons = learn.findViewById(R.id.hymnchoices);
        // The first screen lists four seasons.
        assertEquals(4, seasons.getCount());
        shadowOf(seasons).performItemClick(1);           // Nativity Feast
        // The season tap only records an intent, so the test builds the next activity from it.
        DisplayHymnChoices choices = Robolectric.buildActivity(DisplayHymnChoices.class, nextStarted()).setup().get();
        ListView hymns = choices.findViewById(R.id.hymnchoices);
        assertEquals(2, hymns.getCount());
        shadowOf(hymns).performItemClick(0);             // Epiparthenos
        Intent map = nextStarted();
        assertEquals("Epiparthenos", map.getStringExtra("hymn_title"));
        DisplayHymnMap display = Robolectric.buildActivity(DisplayHymnMap.class, map).setup().get();
        // The map for Epiparthenos lays out one child view per page, two here.
        assertEquals(2, ((LinearLayout) display.findViewById(R.id.pages)).getChildCount());
        display.findViewById(R.id.youtube).performClick();
        assertEquals("https://www.youtube.com/watch?v=nativity1", nextStarted().getDataString());
    }

    @Test
    public void h2_hymnLinkOpensTheNamedHymn() throws Exception {
        // The openHymn extra makes the screen start the named hymn's activity right away, with the
        // hymn's JSON in the json extra.
        Robolectric.buildActivity(LearnCopticHymns.class, new Intent().putExtra("openHymn", "Holy Pascha")).setup();
        assertTrue(nextStarted().getStringExtra("json").contains("Thok Te Ti Gom"));
    }

    @Test
    public void h1_backLeavesTheShownScreenCurrent() throws Exception {
        HymnsActivity_ a = Robolectric.buildActivity(HymnsActivity_.class).setup().get();
        tapRow(a, 2, 0);                       // Sample hymns A
        a.findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After back, the fragment the container shows must be the same object the activity tracks
        // as current.
        assertSame(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer), a.currentFragment);
    }

    @Test
    public void h1_nextPreviousAndCompletionStepOneRecording() throws Exception {
        ActivityController<HymnsActivity_> c = Robolectric.buildActivity(HymnsActivity_.class,
                new Intent().putExtra("hymndirectory", "{\"id\":\"21\",\"title\":\"Sample hymn one\"}")).setup();
        HymnsActivity_ a = c.get();
        // Row 0 starts the first recording, hymn21a.
        tapRow(a, 3, 0);
        View screen = a.currentFragment.getView();
        // Two nexts step from the first to the second and then to the third recording.
        screen.findViewById(R.id.btnNext).performClick();
        screen.findViewById(R.id.btnNext).performClick();
        assertTrue(playing("hymn21c.mp3"));
        // Two previouses step back from the third to the first.
        screen.findViewById(R.id.btnPrevious).performClick();
        screen.findViewById(R.id.btnPrevious).performClick();
        assertTrue(playing("hymn21a.mp3"));
        // Each completion advances one recording, first to second to third, without wrapping
        // twice.
        shadowOf(mp()).invokeCompletionListener();
        shadowOf(mp()).invokeCompletionListener();
        assertTrue(playing("hymn21c.mp3"));
        c.pause().stop().destroy();            // its screen leaves the event bus before the next test
    }
}
