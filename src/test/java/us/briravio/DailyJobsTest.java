/*
 * Robolectric tests for the daily-bread tabs, the older daily list screens, the home-screen widget
 * and the prayer reminders, driven through taps on real views and checked by the intents, dialogs,
 * downloads and alarms they produce. Most tests reach the stub server started once for the class,
 * while three route HTTP through the proxy port to a dead port or to a socket the test answers
 * itself, restoring the port afterwards. The static helpers build activities and services and poll
 * for asynchronous results through Waits.until. Some helpers, like nextStarted, take the queued
 * started activity.
 */
package us.briravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;
import us.briravio.fragments.DailyBreadArabicFragment;
import us.briravio.fragments.DailyBreadEnglishFragment;
import us.briravio.models.local.DailyQuotes;
import us.briravio.prayerreminder.PrayerReminderService;

/** Daily bread, older daily screens, home widget, prayer reminders. */
@RunWith(RobolectricTestRunner.class)
public class DailyJobsTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, so the screens' requests have the stub server to
        // reach.
        StubServer.ensureStarted();
    }

    @Before
    public void audio() {
        // Every media source reports a 60000 ms duration and no preparation delay, so a player
        // created from a raw sound can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException { Waits.until(done, java.time.Duration.ZERO); }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled, because
        // getNextStartedActivity removes it from the queue and a second call would miss it.
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a tile of a daily-bread tab, picks a row of the date list and opens the item it starts. */
    static ContentActivity pick(DailyBreads breads, Class<? extends Fragment> tab, int tile, int row) throws InterruptedException {
        // Only fragments of the given tab class get the click, because the same tile id can exist
        // in both language tabs.
        for (Fragment f : breads.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) f.getView().findViewById(tile).performClick();
        // Waiting for a dialog holding R.id.listview skips any loading spinner shown first, so the
        // latest dialog is the date list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null);
        Dialog dates = ShadowDialog.getLatestDialog();
        shadowOf((ListView) dates.findViewById(R.id.listview)).performItemClick(row);
        // The row click only queues an intent, so the item screen is built from that intent here.
        return Robolectric.buildActivity(ContentActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void d1_dailyBreadItemOpensDownloadsAndItsSharedLinkOpensTheSameItem() throws Exception {
        DailyBreads breads = Robolectric.buildActivity(DailyBreads.class).setup().get();
        // Rows are zero-based: row 1 of the English verse list opens entry 2, as the asserted
        // title shows.
        ContentActivity content = pick(breads, DailyBreadEnglishFragment.class, R.id.dailyverse, 1);
        assertEquals("Verse of the day 2 (en)", text(content, R.id.title));
        assertEquals("Verse of the day 2: sample text (en).", text(content, R.id.text));
        assertEquals(View.VISIBLE, content.findViewById(R.id.image).getVisibility());
        // Storage permissions are granted before the save tap that requests the download.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        content.findViewById(R.id.save).performClick();                       // download
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        assertEquals("http://media.app-data.example/img/verse2_en.png", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // The file keeps the last path segment of the image URL inside the "briraVio Downloads"
        // folder.
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getDestination().getPath().endsWith("briraVio Downloads/verse2_en.png"));

        // Row 2 of the Arabic readings list opens entry 3.
        content = pick(breads, DailyBreadArabicFragment.class, R.id.katemaros, 2);
        assertEquals("القراءات 3 (ar)", text(content, R.id.title));
        content.findViewById(R.id.btn).performClick();
        assertEquals("http://www.app-site.example/daily/ar/read3", nextStarted().getDataString());

        content.findViewById(R.id.facebook).performClick();
        // The share tap starts a chooser, whose EXTRA_INTENT holds the share intent whose
        // EXTRA_TEXT is the message.
        String message = nextStarted().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature(new byte[] {1})};  // as installed
        Intent[] open = new Intent[1];   // HomeNew starts it through a TaskStackBuilder, which only a monitor sees here
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (intent.getComponent().getClassName().equals(DailyBreads.class.getName())) open[0] = intent;
                return null;
            }
        });
        // The link is cut out of the message from its first "http" and handed to HomeNew as a VIEW
        // intent.
        Robolectric.buildActivity(HomeNew.class, new Intent(Intent.ACTION_VIEW, Uri.parse(message.substring(message.indexOf("http"))))).setup();
        waitFor(() -> open[0] != null);
        // Replaying the captured intent into DailyBreads makes it start the item screen, which
        // must show the same title that was shared.
        Robolectric.buildActivity(DailyBreads.class, open[0]).setup();
        content = Robolectric.buildActivity(ContentActivity.class, nextStarted()).setup().get();
        assertEquals("القراءات 3 (ar)", text(content, R.id.title));
    }

    /** Opens each older daily screen (the verse screen in firstLang, the others in English), waits for its three rows and taps one: it opens that screen's title. */
    static void rowOpens(int row, String firstLang, String... titles) throws InterruptedException {
        // Index 0 is the verse screen, the only one given firstLang; the other three always get
        // "en".
        Class<?>[] screens = {DailyVerseActivity.class, DailyContActivity.class, DailySynActivity.class, DailyNewsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) screens[i], new Intent().putExtra("lang", i == 0 ? firstLang : "en")).setup().get();
            ListView list = a.findViewById(R.id.listview);
            // The wait ends only at exactly three rows, so a partly filled list is never tapped.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
            shadowOf(list).performItemClick(row);
            // Each row tap starts a screen whose "title" extra names the entry; titles[i] belongs
            // to screens[i].
            assertEquals(titles[i], nextStarted().getStringExtra("title"));
        }
    }

    @Test
    public void d2_olderDailyScreensListTheServerEntries() throws Exception {
        // Row 0 gives entry 1 on each screen, with the verse screen in Arabic.
        rowOpens(0, "ar", "آية اليوم 1 (ar)", "Contemplation 1 (en)", "Synaxarium 1 (en)", "Daily news one (en)");
    }

    @Test
    public void d3_widgetShowsTodaysVerseInBothLanguagesAndOpensHome() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app());
        // The widget is created from its layout and the view shown on the home screen is
        // inspected.
        View widget = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(CopticHomeWidget.class, R.layout.coptic_home_widget));
        // Expected texts come from the same bundled daily_quotes file, so the test follows
        // whatever verse today maps to.
        DailyQuotes quotes = new Gson().fromJson(new InputStreamReader(app().getResources().openRawResource(R.raw.daily_quotes), "UTF-8"), DailyQuotes.class);
        String today = new SimpleDateFormat("MM/dd").format(new Date());
        int day = 0;
        while (!quotes.getEn().get(day).getDate().equals(today)) day++;
        assertEquals(quotes.getEn().get(day).getVerseOfTheDay().getText(), ((TextView) widget.findViewById(R.id.enDescTv)).getText().toString());
        assertEquals(quotes.getAr().get(day).getVerseOfTheDay().getText(), ((TextView) widget.findViewById(R.id.arDescTv)).getText().toString());
        assertTrue(((TextView) widget.findViewById(R.id.arDateTv)).getText().toString().startsWith("Coptic Date: "));
        widget.findViewById(R.id.home_widget_root).performClick();
        assertEquals(HomeNew.class.getName(), nextStarted().getComponent().getClassName());
    }

    static Intent alarm(int hour, String type) {
        // The service gets the hour and prayer type an alarm would carry; idling the main looper
        // runs its posted work, and the result is null when nothing started.
        Robolectric.buildService(PrayerReminderService.class, new Intent().putExtra("hour", hour).putExtra("type", type)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void d4_savedRemindersShowThePrayerAtTheChosenHour() throws Exception {
        // Switches the text reminder on, picks the fourth choice of the third-hour group and the
        // first language, then saves.
        PrayerRemindersActivity_ settings = Robolectric.buildActivity(PrayerRemindersActivity_.class).setup().get();
        ((SwitchButton) settings.findViewById(R.id.text_reminder)).setChecked(true);
        ((ViewGroup) settings.findViewById(R.id.third)).getChildAt(3).performClick();   // 10:00
        ((ViewGroup) settings.findViewById(R.id.language)).getChildAt(0).performClick(); // English
        settings.findViewById(R.id.save).performClick();

        // An alarm for THIRD at hour 10 matches the saved choice, so a notification screen starts.
        TransparentNotifActivity_ notif = Robolectric.buildActivity(TransparentNotifActivity_.class, alarm(10, "THIRD")).setup().get();
        assertEquals("THIRD \u0627\u0644\u062b\u0627\u0644\u062b\u0647".toUpperCase(), text(notif, R.id.title));
        assertTrue(text(notif, R.id.message).startsWith("The prayer of the Third hour"));
        // Only the text reminder is switched on here, so the notification has no player.
        assertNull(notif.mPlayer);
        // The same prayer at hour 9 differs from the chosen hour, so nothing starts.
        assertNull(alarm(9, "THIRD"));
    }

    @Test
    public void d4_soundOnlyPlaysThePrayerOfTheChosenLanguage() throws Exception {
        // Only the sound reminder is on here, unlike the test above.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("sound_reminder", true).commit();
        Intent shown = alarm(6, "MATINS");
        // getIntExtra defaults to 0, so this fails if no sound resource is attached.
        assertEquals(R.raw.sixamar, shown.getIntExtra("sound", 0));
        // With the text reminder off, the message is empty.
        assertEquals("", shown.getStringExtra("message"));
        // The player can start because the media info set before each test gives every source a
        // length.
        assertTrue(Robolectric.buildActivity(TransparentNotifActivity_.class, shown).setup().get().mPlayer.isPlaying());
    }

    @Test
    public void d4_afterRebootEachHourIsScheduledWithItsPrayer() {
        AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Clearing earlier alarms leaves only what the boot broadcast schedules to be counted.
        shadowOf(am).getScheduledAlarms().forEach(a -> am.cancel(a.operation));   // cleared by the reboot
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // 18 alarms, one for each hour from 5 to 22.
        assertEquals(18, shadowOf(am).getScheduledAlarms().size());
        String[] types = new String[23];
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Indexing by the "hour" extra means a hour scheduled twice would overwrite its slot
            // and leave another empty.
            types[i.getIntExtra("hour", 0)] = i.getStringExtra("type");
            assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
        }
        String[] expected = {"MATINS", "THIRD", "SIXTH", "NINTH", "SUNSET", "RETIRING"};
        // Each prayer covers three hours: (h - 5) / 3 maps 5–7 to MATINS, 8–10 to THIRD, and so on
        // until 20–22 maps to RETIRING.
        for (int h = 5; h < 23; h++) assertEquals("hour " + h, expected[(h - 5) / 3], types[h]);
    }

    @Test
    public void d2_rowsAfterARepeatedDateOrTitleOpenTheirOwnEntry() throws Exception {
        // the English feeds repeat their second date and first title
        rowOpens(2, "en", "Verse of the day 3 (en)", "Contemplation 3 (en)", "Synaxarium 3 (en)", "Daily news three (en)");
    }

    @Test
    public void d1_dateListThatCannotLoadClosesItsSpinner() throws Exception {
        DailyBreads breads = Robolectric.buildActivity(DailyBreads.class).setup().get();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "9"); // no network: every request goes through the proxy, and nothing listens there
        try {
            for (Fragment f : breads.getSupportFragmentManager().getFragments()) {
                f.getView().findViewById(R.id.dailyverse).performClick();
                // Right after the click the latest dialog is the loading spinner, since the date
                // list never arrives.
                Dialog spinner = ShadowDialog.getLatestDialog();
                Waits.until(() -> !spinner.isShowing(), java.time.Duration.ofMillis(50));
            }
        } finally {
            // Restoring the port lets later tests reach the stub server again.
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Answers a request that reached the test's own socket, then waits until the app has read it and handled it. */
    static void answer(Socket asked, String type, String body) throws Exception {
        // The reply closes the connection after the body, so the app reads to the end and then
        // handles it.
        asked.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length()
                + "\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
        // The 10 s timeout makes the read fail instead of hanging if the app never closes the
        // connection.
        asked.setSoTimeout(10000);
        while (asked.getInputStream().read() != -1) { } // the app closes the connection once it has the answer
        // The pause and idle let the app's handling reach the main looper and run there before the
        // test checks the result.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void d1_linkedItemArrivingAfterTheScreenIsLeftOpensNothing() throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket slow = new ServerSocket(0)) { // a server that answers only once the screen is gone
            // The proxy port points at this socket, so the screen's request for the linked item
            // lands here.
            System.setProperty("http.proxyPort", String.valueOf(slow.getLocalPort()));
            ActivityController<DailyBreads> breads = Robolectric.buildActivity(DailyBreads.class,
                    new Intent().putExtra("pos", "0").putExtra("scene", "Verse").putExtra("lang", "en")).setup();
            // accept blocks until the app's request arrives, so the screen is left only after it
            // has asked.
            try (Socket asked = slow.accept()) {
                breads.pause().stop().destroy();
                // A one-entry verse list that would open an item if the screen were still there.
                answer(asked, "application/json", "[{\"date\": \"12/17/2026\", \"verseOfTheDay\": {\"title\": \"Late verse\"}}]");
            }
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // No item screen is started once the answer comes after the screen was destroyed.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void d2_newsAnswerThatIsNoJsonLeavesTheListEmpty() throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket server = new ServerSocket(0)) { // the news script answers with an error page
            System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
            DailyNewsActivity news = Robolectric.buildActivity(DailyNewsActivity.class, new Intent().putExtra("lang", "en")).setup().get();
            try (Socket asked = server.accept()) {
                // An HTML error page sent in place of the expected JSON.
                answer(asked, "text/html", "<html><body>Internal error</body></html>");
            }
            // The list never gets an adapter, so it stays empty instead of showing rows.
            assertNull(((ListView) news.findViewById(R.id.listview)).getAdapter());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
