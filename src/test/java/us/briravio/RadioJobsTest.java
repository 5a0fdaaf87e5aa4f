/*
 * Drives the app's screens and services end to end under Robolectric, against a local stub server,
 * by acting as the OS would: it starts the services a screen asked for, fires scheduled alarms,
 * sends notification actions and changes the call state. Each test opens an activity or builds a
 * service, waits for data the stub server sends from another thread, then checks what was started,
 * scheduled, loaded or played through Robolectric shadows. The helpers chain together: open or
 * openRadio creates a screen, tab switches its FragmentTabHost and runs the main looper, started
 * takes the service intent the screen produced, and play runs MusicPlayerNewService on it.
 * Per-test state is reset in os() and stopPlayer(). The stub server is started once per class, so
 * its request log and tables carry over from test to test.
 */
package us.briravio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import us.briravio.alarm.*;
import us.briravio.utils.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpec.class})
public class RadioJobsTest {
    // Stream URL that test_Radio_Main_Activity hands to MusicPlayerNewService (r5_arabicStation)
    // and that the Radio screen hands to RadioService as StreamURL (r9_singleScreenRadios).
    static final String ARABIC = "http://203.0.113.10:8980";
    // Initialised per test instance, so it is the application Robolectric set up for the current
    // test.
    Application app = RuntimeEnvironment.getApplication();

    @BeforeClass public static void server() { StubServer.ensureStarted(); }

    /** As the OS does: bindService hands over the ScheduleService binder; INTERNET is granted on install. */
    @Before public void os() throws Exception {
        // Picasso's singleton would keep its dispatcher thread, which Robolectric ends after each test
        java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        // The write below goes through reflection, so setAccessible lets it proceed whatever the
        // field's access modifier.
        picasso.setAccessible(true);
        picasso.set(null, null);
        // setupService creates and starts the service before onBind(null), so any screen that
        // binds to ScheduleService receives a binder from a fully created instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
    }

    // Runs the player service's teardown after every test that left one, so its players and
    // listeners do not outlive the test.
    @After public void stopPlayer() {
        if (MusicPlayerNewService.getInstance() != null) MusicPlayerNewService.getInstance().onDestroy();
    }

    // setup() takes the activity through create, start, resume and visible before the instance is
    // returned.
    static <T extends Activity> T open(Class<T> c) { return Robolectric.buildActivity(c).setup().get(); }

    // Runs every main-looper task that is due now without moving the clock; this delivers posted
    // callbacks such as a prepared player starting.
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    // Moves the looper clock forward by d and runs each task that comes due, which is how the
    // sleep timer and the 15 s polling are driven without real waiting.
    static void later(Duration d) { shadowOf(Looper.getMainLooper()).idleFor(d); }

    // Used wherever a result comes from the stub server on a worker thread, since idling the
    // looper alone would not wait for it.
    static void waitFor(BooleanSupplier c) throws InterruptedException { Waits.until(c, Duration.ofMillis(50)); }

    // Drains the queue of started services until one's component class matches, so intents for
    // other services popped on the way are lost. For example, with the queue [NotifyService,
    // MusicPlayerNewService], asking for MusicPlayerNewService drops the first intent and returns
    // the second. Intents without an explicit component are skipped, and null means no match was
    // left.
    Intent started(Class<?> service) {
        for (Intent x; (x = shadowOf(app).getNextStartedService()) != null; )
            if (x.getComponent() != null && service.getName().equals(x.getComponent().getClassName())) return x;
        return null;
    }

    // Gives ShadowMediaPlayer media info for this source (60000 ms duration, 0 ms preparation
    // delay), so a player set to it can prepare and start at once.
    static void known(String stream) { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0)); }

    /** Runs the player service on the start a screen asked for, as the OS would. */
    static MusicPlayerNewService play(Intent start, String stream) {
        // Registered before create, because the service may set the source while it starts. The
        // stream can differ from the intent's extra: r1 passes the stream a playlist lists, not
        // the .m3u URL.
        known(stream);
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1, as a first start
        // would.
        MusicPlayerNewService s = Robolectric.buildService(MusicPlayerNewService.class, start).create().startCommand(0, 1).get();
        // Lets posted prepare and start callbacks run, so the returned service is already playing.
        idle();
        return s;
    }

    MusicPlayerNewService playArabic() { return play(new Intent(app, MusicPlayerNewService.class).putExtra("yayinurl", ARABIC), ARABIC); }

    static String title(Notification n) { return n.extras.getString(Notification.EXTRA_TITLE); }

    static String title(MusicPlayerNewService s) { return title(shadowOf(s).getLastForegroundNotification()); }

    // Reads only what was passed to loadDataWithBaseURL, so a page loaded another way would not
    // show up here.
    static String loaded(Activity a, int webView) { return shadowOf((WebView) a.findViewById(webView)).getLastLoadDataWithBaseURL().data; }

    /** What the radio list does on a tap: the radio goes to ObjectCache, then its screen opens. */
    Activity openRadio(int index) {
        ObjectCache cache = ObjectCache.getInstance(app);
        // Row index refers to the stub server's "radios" table, parsed by Gson into the app's
        // Radio model. The tests use rows 0 and 3.
        cache.putObject("selectedRadio", new Gson().fromJson(StubServer.ensureStarted().table("radios").get(index), us.briravio.models.Radio.class));
        // Committed before the screen opens, because EnglishRadio_MainActivity reads
        // "selectedRadio" while it is created.
        cache.commit();
        return open(EnglishRadio_MainActivity.class);
    }

    // The idle lets the newly selected tab build its views and post its loads before the caller
    // inspects them.
    static void tab(Activity a, int tab) { ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(tab); idle(); }

    static String page(Activity a, int tab, int webView) {
        tab(a, tab);
        return loaded(a, webView);
    }

    /** The NotifyService alarm of that id (the app keeps daily prayer alarms as well). */
    ScheduledAlarm alarmFor(int id) {
        // Scans every scheduled alarm and returns the first one whose PendingIntent targets a
        // service and whose saved intent has this "id". The -1 default keeps alarms without an id
        // from matching a real id.
        for (ScheduledAlarm al : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (shadowOf(al.operation).isServiceIntent() && shadowOf(al.operation).getSavedIntent().getIntExtra("id", -1) == id) return al;
        return null;
    }

    ScheduledAlarm alarm(Activity a, Calendar at, int id) {
        // The tap opens a TimePickerDialog. The cast below assumes it is the latest dialog shown.
        a.findViewById(R.id.alarm).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the hour and minute of at reach the dialog; its date and seconds are dropped, so
        // the screen picks the day. A past time lands on the next day, as the alarm rule test
        // shows.
        d.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return alarmFor(id);
    }

    // Current local time shifted by n units of field; for example, in(Calendar.DATE, -1) is this
    // moment yesterday.
    static Calendar in(int field, int n) { Calendar c = Calendar.getInstance(); c.add(field, n); return c; }

    static Calendar inHours(int h) { return in(Calendar.HOUR_OF_DAY, h); }

    // Device-local date, in the format the schedule dialog shows; date(1) is tomorrow.
    static String date(int days) { return new SimpleDateFormat("MM/dd/yyyy").format(in(Calendar.DATE, days).getTime()); }

    // Cairo's calendar date now, which differs from date(0) when the local zone and Cairo are on
    // different sides of midnight.
    static String cairoToday() {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy"); f.setTimeZone(TimeZone.getTimeZone("Africa/Cairo"));
        return f.format(new Date());
    }

    /** Opens the schedule tab's date list once the schedule is in; returns the dates it shows. */
    static List<String> dates(Activity a, ListView[] list) throws Exception {
        // Tab 1 holds the schedule on the screens this is used with. The date button is tapped
        // only after the schedule text has arrived.
        tab(a, 1);
        TextView schedule = a.findViewById(R.id.schedule_tv);
        waitFor(() -> schedule.getText().length() > 0);
        a.findViewById(R.id.date_btn).performClick();
        // The list is handed back through the one-element array so the caller can click an item
        // after reading the dates.
        list[0] = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        // Builds each row from the adapter with no recycled view and reads its name_tv, so all
        // rows are read even if the list never laid them out.
        for (int i = 0; i < list[0].getCount(); i++) shown.add(list[0].getAdapter().getView(i, null, list[0]).<TextView>findViewById(R.id.name_tv).getText().toString());
        return shown;
    }

    @Test public void r1_pickRadioAndListen() throws Exception {
        AllRadiosActivity_ list = open(AllRadiosActivity_.class);
        GridView grid = list.findViewById(R.id.gridView);
        // Waits for all four radios from the stub server; position 3 is then tapped.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(null, 3, 0);
        // The screen is built from the intent the list started, so it gets the extras for the
        // tapped radio.
        Activity screen = Robolectric.buildActivity(EnglishRadio_MainActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TabWidget tabs = screen.findViewById(android.R.id.tabs);
        assertEquals("Sample Playlist Radio", tabs.getChildTabViewAt(0).<TextView>findViewById(android.R.id.title).getText().toString());
        TextView song = screen.findViewById(R.id.radio_song_textview);
        waitFor(() -> "Sample Playlist Radio track".equals(song.getText().toString()));
        waitFor(() -> screen.<ImageView>findViewById(R.id.radio_image).getDrawable() instanceof BitmapDrawable);

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Registered before any player exists, so every MediaPlayer created from now on is
        // recorded; the last one is the one in use.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        screen.findViewById(R.id.arabic_radio_play_button).performClick();
        Intent start = started(MusicPlayerNewService.class);
        // The screen passes the playlist URL; the service resolves it to the stream the playlist
        // lists, which is what the data source check below expects.
        assertEquals("http://radio.example/streams/four.m3u", start.getStringExtra("yayinurl"));
        MusicPlayerNewService svc = play(start, "http://radio.example/streams/four");   // the stream the playlist lists
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("http://radio.example/streams/four"), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        Notification n = shadowOf(svc).getLastForegroundNotification();
        assertEquals("Sample Playlist Radio", title(n));
        n.actions[1].actionIntent.send();   // Play/Pause
        // Each PendingIntent is delivered through the main looper, so idle() runs it before the
        // state is checked.
        idle();
        assertFalse(svc.isPlaying());
        n.actions[0].actionIntent.send();   // Exit
        idle();
        assertTrue(shadowOf(svc).isStoppedBySelf());
    }

    @Test public void r2_scheduleOfPickedDate() throws Exception {
        Activity screen = openRadio(0);
        ListView[] list = new ListView[1];
        // indexOf works because both the dialog and date(1) use the device-local MM/dd/yyyy form.
        int tomorrow = dates(screen, list).indexOf(date(1));
        list[0].performItemClick(null, tomorrow, 0);
        assertTrue(screen.<TextView>findViewById(R.id.schedule_tv).getText().toString().contains("Sample programme E (en)"));
    }

    @Test public void r3_recentRequestAndOnDemandDownload() throws Exception {
        Activity screen = openRadio(3);
        assertTrue(page(screen, 2, R.id.radio_recent_tracks_webview).contains("cc_recenttracks_sample4\""));
        assertTrue(page(screen, 3, R.id.radio_songrequests_webview).contains("http://radio.example/widgets/request4.js"));
        // Granted before tab 4 opens, so the permission request made there ends with the
        // permission held.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tab(screen, 4);
        // Opening tab 4 starts Dexter's permission activity; building it from the started intent
        // lets the request complete, after which the on-demand page loads.
        Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        WebView web = screen.findViewById(R.id.radio_ondemand_webview);
        assertTrue(loaded(screen, R.id.radio_ondemand_webview).contains("http://radio.example/widgets/demand4.js"));
        // True means the WebView does not load the .mp3 itself; instead a request is queued to
        // DownloadManager, and getRequest(0) is the first one queued.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://radio.example/ondemand/show1.mp3"));
        DownloadManager.Request r = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "us.briravio/show1.mp3").getPath(), shadowOf(r).getDestination().getPath());
    }

    @Test public void r4_wakeUpAlarmPlaysRadioAndOpensHome() throws Exception {
        Calendar at = inHours(2);
        ScheduledAlarm al = alarm(openRadio(0), at, 201);
        // Compares local hours through Date.getHours, which uses the default time zone, the same
        // one Calendar used to build at.
        assertEquals(at.get(Calendar.HOUR_OF_DAY), new Date(al.getTriggerAtMs()).getHours());
        assertTrue(al.getTriggerAtMs() > System.currentTimeMillis());
        // Built from the alarm's saved intent, as AlarmManager would deliver it when the alarm
        // fires.
        Service notify = Robolectric.buildService(NotifyService.class, shadowOf(al.operation).getSavedIntent()).create().startCommand(0, 1).get();
        assertEquals("http://radio.example/streams/sample-one", started(MusicPlayerNewService.class).getStringExtra("yayinurl"));
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Tapping the wake-up notification opens Home rather than the station screen.
        assertEquals(Home.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notify).isStoppedBySelf());
    }

    @Test public void j2_legacyHomeAndSleepTimer() throws Exception {
        // as on a device, the package has a signing certificate (Home logs its digest)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("us.briravio").signatures = new Signature[]{new Signature("0102")};
        Home home = open(Home.class);
        RecyclerView most = home.findViewById(R.id.recyclerView);
        waitFor(() -> most.getAdapter().getItemCount() > 0 && ShadowDialog.getLatestDialog() != null);   // row + announcement
        waitFor(() -> home.slider.getCurrentSlider() != null);
        // The drawer is expected to hold three entries.
        assertEquals(3, home.drawer.getDrawerItems().size());
        // as on a device, a media player used in a state it doesn't allow throws
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MusicPlayerNewService svc = playArabic();
        home.alarmclick(null);
        // The choice is confirmed on the main looper, so the timer is counted from the looper's
        // current clock.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // 5 min
        // Four minutes in, the 5-minute timer has not fired. One more minute reaches it exactly,
        // and the player service stops itself.
        later(Duration.ofMinutes(4));
        assertFalse(shadowOf(svc).isStoppedBySelf());
        later(Duration.ofMinutes(1));
        assertTrue(shadowOf(svc).isStoppedBySelf());
    }

    @Test public void r5_arabicStation() throws Exception {
        Activity a = station(test_Radio_Main_Activity.class, ARABIC, "Arabic Radio", "Sample Arabic track", 301);
        // Tabs 3 and 4 on this screen carry the account in their form element ids.
        assertTrue(page(a, 3, R.id.radio_songrequests_webview).contains("cc_req_result_account"));
        assertTrue(page(a, 4, R.id.radio_ondemand_webview).contains("cc_ondemand_account"));
    }

    @Test public void r6_sermonsRadio() throws Exception { station(SermonsRadioActivity.class, "http://203.0.113.10:12080/stream", "Sermons Radio", "Sample sermon track", 101); }

    @Test public void r7_taranimRadio() throws Exception { station(TaranimRadioActivity.class, "http://203.0.113.10:10235/stream", "Radio Taranim", "Sample taranim track", 105); }

    @Test public void r8_fmRadio() throws Exception { station(ThirdRadio_MainActivity.class, "http://203.0.113.20:6924/stream", "FM Radio", "Sample FM track", 101); }

    /** Title from the server, play with the station in the notification, stop, alarm, recent tracks, share. */
    Activity station(Class<? extends Activity> screen, String stream, String name, String song, int alarmId) throws Exception {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        TextView t = a.findViewById(R.id.radio_song_textview);
        // startsWith, because the title view may hold more text after the song name.
        waitFor(() -> t.getText().toString().startsWith(song));
        a.findViewById(R.id.arabic_radio_play_button).performClick();
        Intent start = started(MusicPlayerNewService.class);
        assertEquals(stream, start.getStringExtra("yayinurl"));
        MusicPlayerNewService svc = play(start, stream);
        assertEquals(name, title(svc));
        // Stop ends the service outright; it does not just pause it.
        a.findViewById(R.id.arabic_radio_stop_button).performClick();
        assertTrue(shadowOf(svc).isStoppedBySelf());
        // The alarm's "medicinename" extra ends with "-" and the stream, which is what
        // NotifyService later plays from.
        assertTrue(shadowOf(alarm(a, inHours(1), alarmId).operation).getSavedIntent().getStringExtra("medicinename").endsWith("-" + stream));
        // Screens with two tabs have recent tracks on tab 1; the others have it on tab 2.
        int recent = ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount() == 2 ? 1 : 2;
        assertTrue(page(a, recent, R.id.radio_recent_tracks_webview).contains("cc_recenttracks_"));
        a.findViewById(R.id.faceshare).performClick();
        // The share button must start the sharing activity named here.
        assertEquals("com.facebook.FacebookActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return a;
    }

    @Test public void r9_singleScreenRadios() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        Radio radio = open(Radio.class);
        // The Radio screen shows its now-playing page in a WebView rather than in a text view.
        assertTrue(loaded(radio, R.id.webview).contains("Track Title"));
        radio.Play(null);
        Intent start = started(RadioService.class);
        assertEquals(ARABIC, start.getStringExtra("StreamURL"));
        known(ARABIC);
        // RadioService is built by hand from the intent the screen started, after its stream is
        // registered.
        Robolectric.buildService(RadioService.class, start).create().startCommand(0, 1);
        idle();
        assertEquals(State.STARTED, players.get(players.size() - 1).getState());
        // RadioService posts its notification under id 1 with the station's name.
        assertEquals("Coptic Voice Radio", title(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1)));
        radio.Pause(null);
        assertEquals(RadioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        String voice = "http://203.0.113.10:9437/;stream.mp3";
        known(voice);
        CopticVoiceRadio cv = open(CopticVoiceRadio.class);
        // CopticVoiceRadio creates its own MediaPlayer while opening, with no service involved, so
        // the last recorded shadow is that screen's player.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertTrue(loaded(cv, R.id.webview).contains("Track Title"));
        cv.Play(null);
        idle();
        assertEquals(DataSource.toDataSource(voice), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        // Pause keeps the player in PAUSED rather than releasing it.
        cv.Pause(null);
        assertEquals(State.PAUSED, player.getState());
    }

    @Test public void rule_m3uPlaylistGivesItsStream() {
        // A playlist resolves to the stream it lists. When nothing is found, as with none.m3u, the
        // URL comes back unchanged.
        assertEquals("http://radio.example/streams/one", ParserM3UToURL.parse("http://radio.example/streams/one.m3u"));
        assertEquals("http://radio.example/none.m3u", ParserM3UToURL.parse("http://radio.example/none.m3u"));
    }

    @Test public void rule_alarmRepeatsEveryIntervalDaysAndPastTimeRingsTomorrow() throws Exception {
        Calendar at = inHours(1);
        // Arguments are the time, name, id 7 and an interval of 2 days, so the repeat interval is
        // 2 × 86400000 = 172800000 ms.
        Robolectric.setupService(ScheduleService.class).setAlarm(at, "Prayer", 7, 2);
        assertEquals(2 * 86400000L, alarmFor(7).getIntervalMs());
        assertEquals(at.getTimeInMillis(), alarmFor(7).getTriggerAtMs());
        // Picking a time one hour in the past schedules the alarm for the same hour and minute
        // tomorrow, about 23 hours away less the dropped seconds. It therefore lands above 22
        // hours.
        assertTrue(alarm(openRadio(0), inHours(-1), 201).getTriggerAtMs() > System.currentTimeMillis() + 22 * 3600000L);
    }

    @Test public void rule_arabicScheduleListsTodayToAWeekAhead() throws Exception {
        List<String> shown = dates(open(test_Radio_Main_Activity.class), new ListView[1]);
        // seed dates: today -1, 0, 1, 2, 7, 8 (newest first on screen); "today" is Cairo's
        List<String> want = new ArrayList<>();
        // Cairo's day offset from local. It is 1 when local tomorrow is Cairo's today, -1 when
        // local yesterday is, and 0 otherwise.
        int today = date(1).equals(cairoToday()) ? 1 : date(-1).equals(cairoToday()) ? -1 : 0;
        // Keeps seed days from Cairo's today through 7 days ahead, in the newest-first order of
        // the screen. When both zones agree, for example, 8 and -1 are dropped, leaving [7, 2, 1,
        // 0].
        for (int d : new int[]{8, 7, 2, 1, 0, -1}) if (d <= 7 && d >= today) want.add(date(d));
        assertEquals(want, shown);
    }

    @Test public void rule_callPausesThePlayerAndIdleResumes() {
        MusicPlayerNewService svc = playArabic();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // Ringing pauses the player at once, with no idle needed; going back to idle resumes it
        // only after the looper runs.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(svc.isPlaying());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertTrue(svc.isPlaying());
    }

    @Test public void rule_newStationReleasesTheOldPlayerAndACallLeavesAPauseAlone() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        MusicPlayerNewService svc = playArabic();
        ShadowMediaPlayer first = players.get(players.size() - 1);
        known("http://radio.example/streams/two");
        // A second start on the same service with another stream must release the first player,
        // leaving its shadow in END.
        svc.onStartCommand(new Intent(app, MusicPlayerNewService.class).putExtra("yayinurl", "http://radio.example/streams/two"), 0, 2);
        idle();
        assertEquals(State.END, first.getState());
        // A pause made by the user is not undone when a call ends: only a pause caused by the call
        // is resumed.
        svc.pauseRadio();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertFalse(svc.isPlaying());
    }

    /** MusicPlayerService (EMAudioPlayer, AAC MultiPlayer fallback): foreground, a new station stops the fallback, a call leaves a pause alone. */
    @Test public void rule_fallbackPlayerServiceRunsInForegroundAndSwitchesCleanly() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        known(ARABIC);
        known("http://radio.example/streams/two");
        MusicPlayerService svc = Robolectric.buildService(MusicPlayerService.class, new Intent().putExtra("yayinurl", ARABIC)).create().startCommand(0, 1).get();
        // The foreground notification is awaited, because this service sets up its stream off the
        // main thread.
        waitFor(() -> shadowOf(svc).getLastForegroundNotification() != null);
        // An I/O error on the first player makes the service start a fallback player, which
        // becomes the newest one created.
        players.get(players.size() - 1).invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);
        idle();
        ShadowMediaPlayer fallback = players.get(players.size() - 1);
        assertEquals(State.STARTED, fallback.getState());
        svc.onStartCommand(new Intent().putExtra("yayinurl", "http://radio.example/streams/two"), 0, 2);
        // A new station must release the fallback player as well.
        waitFor(() -> fallback.getState() == State.END);
        svc.pauseRadio();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        Thread.sleep(500);   // a resume would set up the stream on a worker thread first
        idle();
        assertFalse(svc.isPlaying());
    }

    @Test public void rule_radioServiceWithoutAPlayerTakesACallAndStops() {
        // Created without any start, so the service has no player when the call states arrive.
        org.robolectric.android.controller.ServiceController<RadioService> c = Robolectric.buildService(RadioService.class).create();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        c.destroy();
        // After destroy, the service's static instance is cleared.
        assertNull(RadioService.getInstance());
    }

    @Test public void rule_copticVoiceRetriesAfterAFailedStartAndStopsWhenLeft() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        known("http://203.0.113.10:9437/;stream.mp3");
        org.robolectric.android.controller.ActivityController<CopticVoiceRadio> cv = Robolectric.buildActivity(CopticVoiceRadio.class).setup();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        cv.get().Play(null);
        assertEquals(State.PREPARING, player.getState());   // the UI thread does not wait for the stream
        // The same MediaPlayer is kept after the error. The second Play retries on it, and it
        // reaches STARTED once the looper runs.
        player.invokeErrorListener(android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);   // no network
        cv.get().Play(null);
        idle();
        assertEquals(State.STARTED, player.getState());
        // Leaving the screen releases the player.
        cv.pause().stop().destroy();
        assertEquals(State.END, player.getState());
    }

    @Test public void rule_alarmSetAgainForAnIdRingsWithTheNewStation() {
        ScheduleService s = Robolectric.setupService(ScheduleService.class);
        s.setAlarm(inHours(1), "Old-http://radio.example/streams/one", 9, 0);
        // A second alarm with the same id 9 replaces the first, so the only id-9 alarm carries the
        // new station.
        s.setAlarm(inHours(2), "New-http://radio.example/streams/two", 9, 0);
        assertEquals("New-http://radio.example/streams/two", shadowOf(alarmFor(9).operation).getSavedIntent().getStringExtra("medicinename"));
    }

    @Test public void rule_alarmWithoutStreamRingsTheBundledSound() throws Exception {
        // "medicinename" here has no "-" and stream, so NotifyService falls back to the app's
        // bundled sound.
        Robolectric.buildService(NotifyService.class, new Intent().putExtra(NotifyService.INTENT_NOTIFY, true).putExtra("id", 5).putExtra("medicinename", "Prayer")).create().startCommand(0, 1);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The sound Uri must resolve to exactly the bytes of R.raw.alarm_sound.
        assertArrayEquals(app.getResources().openRawResource(R.raw.alarm_sound).readAllBytes(), app.getContentResolver().openInputStream(n.sound).readAllBytes());
    }

    @Test public void rule_songRequestFieldsCarryTheRadiosAccount() {
        String form = page(openRadio(3), 3, R.id.radio_songrequests_webview);
        // Both the sender field and the button id carry the sample4 suffix of radio row 3.
        assertTrue(form.contains("cc_req_sender_sample4") && form.contains("cc_req_button_sample4"));
    }

    // Counts logged requests containing part. The log spans all tests, so callers compare counts
    // taken before and after.
    static long calls(String part) { return StubServer.ensureStarted().requests().stream().filter(r -> r.contains(part)).count(); }

    /** A station tab left stops its title polling (every 15 s) and releases its schedule binding; a schedule tab left stops its clock. */
    @Test public void rule_leftTabsStopTheirTimersAndUnbind() throws Exception {
        // Each screen is created fresh through its supplier, and the same steps run for all five.
        for (java.util.function.Supplier<Activity> screen : Arrays.<java.util.function.Supplier<Activity>>asList(() -> openRadio(0),
                () -> open(test_Radio_Main_Activity.class), () -> open(SermonsRadioActivity.class), () -> open(TaranimRadioActivity.class), () -> open(ThirdRadio_MainActivity.class))) {
            Activity a = screen.get();
            TextView t = a.findViewById(R.id.radio_song_textview);
            waitFor(() -> t.length() > 0);
            // Bindings are counted before leaving the station tab, which must drop exactly one.
            int bound = shadowOf(app).getBoundServiceConnections().size();
            tab(a, 1);
            assertEquals(a.getLocalClassName(), bound - 1, shadowOf(app).getBoundServiceConnections().size());
            TextView clock = a.findViewById(R.id.radio_time_textview);   // where tab 1 is the schedule
            // On screens where tab 1 is the schedule, the test moves on to tab 2 so the schedule
            // tab is left as well.
            if (clock != null) tab(a, 2);
            long asked = calls("/getStreamInfo.php");
            if (clock != null) clock.setText("");
            // Thirty seconds would cover two 15 s title polls. The sleep lets any request sent
            // from a worker thread reach the server before the count is compared.
            later(Duration.ofSeconds(30));
            Thread.sleep(500);
            assertEquals(a.getLocalClassName(), asked, calls("/getStreamInfo.php"));
            // The cleared clock must stay blank, since a running clock would have written the time
            // back.
            if (clock != null) assertEquals("", clock.getText().toString());
        }
    }

    /** A schedule that arrives after its screen is gone is dropped. */
    @Test public void rule_scheduleAfterLeavingIsDropped() throws Exception {
        openRadio(0);   // caches the chosen radio
        for (Class<? extends Activity> c : Arrays.asList(test_Radio_Main_Activity.class, EnglishRadio_MainActivity.class)) {
            org.robolectric.android.controller.ActivityController<? extends Activity> s = Robolectric.buildActivity(c).setup();
            long asked = calls("_schedule");
            // The server is held while the schedule is asked for and the screen is destroyed, so
            // the request is answered only afterwards.
            synchronized (StubServer.ensureStarted()) {   // the server answers only once the screen is gone
                tab(s.get(), 1);
                s.pause().stop().destroy();
            }
            waitFor(() -> calls("_schedule") > asked);
            // The test has no assertion: it fails only if handling the late reply throws.
            for (int i = 0; i < 10; i++) { idle(); Thread.sleep(50); }
        }
    }

    @SuppressWarnings("unchecked")
    static void arabicSchedule(JsonArray rows) throws Exception {
        // Swaps the stub server's "appdata_ar_schedule" table through reflection, so following
        // requests are served the given rows.
        java.lang.reflect.Field tables = StubServer.class.getDeclaredField("tables");
        tables.setAccessible(true);
        ((Map<String, JsonArray>) tables.get(StubServer.ensureStarted())).put("appdata_ar_schedule", rows);
    }

    @Test public void rule_arabicScheduleSkipsARowWithoutDateAndTakesNoRows() throws Exception {
        // deepCopy leaves the seed untouched, so the finally block can put it back.
        JsonArray seed = StubServer.ensureStarted().table("appdata_ar_schedule"), rows = seed.deepCopy();
        rows.add(JsonParser.parseString("{\"schedule\": \"no date\"}"));
        try {
            arabicSchedule(rows);
            // The row without a date is skipped, and Cairo's today is still listed.
            assertTrue(dates(open(test_Radio_Main_Activity.class), new ListView[1]).contains(cairoToday()));
            arabicSchedule(new JsonArray());
            Activity a = open(test_Radio_Main_Activity.class);
            tab(a, 1);
            // With no rows at all, the date button still opens a dialog with a list. The tap is
            // repeated until the list appears.
            waitFor(() -> { a.findViewById(R.id.date_btn).performClick(); return ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null; });
        } finally {
            // Restored even on failure, because other tests read this table.
            arabicSchedule(seed);
        }
    }

    @Test public void rule_onDemandMp3GoesToDownloads() {
        Activity a = open(test_Radio_Main_Activity.class);
        tab(a, 4);
        WebView web = a.findViewById(R.id.radio_ondemand_webview);
        // The Arabic screen needs no permission activity here, since its download starts straight
        // from the URL tap.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://radio.example/ondemand/show1.mp3"));
        DownloadManager.Request r = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "us.briravio/show1.mp3").getPath(), shadowOf(r).getDestination().getPath());
    }

    /** Close in the Radio screen's notification, with no station player running: the player it starts waits for a station instead of crashing. */
    @Test public void rule_closeWithoutTheStationPlayerStartsOneThatWaits() {
        // The receiver is given the SERVIS_KAPAT action while no player service is running, and in
        // response it starts one.
        new NotificationIntentReceiver().onReceive(app, new Intent(WidgetUtils.SERVIS_KAPAT));
        // Running that service on the receiver's intent must not throw; the test has no other
        // check.
        Robolectric.buildService(MusicPlayerNewService.class, started(MusicPlayerNewService.class)).create().startCommand(0, 1);
    }
}
