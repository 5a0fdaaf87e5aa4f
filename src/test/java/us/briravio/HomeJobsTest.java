/*
 * Robolectric tests of application start-up and the HomeNew main menu, run against a StubServer
 * started once per class. launch() gives the package one signature and a device ANDROID_ID before
 * building HomeNew, and the tests compare its screen with the stub's tables and logged requests.
 * Further checks cover the alarms and topic set up when the application starts, the navigation
 * intents fired by tiles, sections and the drawer, the once-per-id announcement dialog, and the
 * unread badge. The default locale is reset to US after each test, because the Arabic test changes
 * it.
 */
package us.briravio;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import cn.pedant.SweetAlert.SweetAlertDialog;
import stubserver.StubServer;
import us.briravio.models.UpdateNotifCount;
import us.briravio.models.sugar.Sermon;
import us.briravio.stream.ContainerActivity;
import us.briravio.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start-up and main menu (HomeNew). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The six prayer types. For an hour from 5 to 22, (hour - 5) / 3 gives the index: hours 5 to 7
     * map to MATINS, and 20 to 22 map to RETIRING.
     */
    private static final String[] TYPES = {"MATINS", "THIRD", "SIXTH", "NINTH", "SUNSET", "RETIRING"};

    @BeforeClass public static void server() { StubServer.ensureStarted(); }

    @After public void locale() { Locale.setDefault(Locale.US); }

    private static void waitFor(BooleanSupplier done) throws InterruptedException { Waits.until(done, java.time.Duration.ZERO); }

    private static HomeNew launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The package info gets one signature, so code reading the signing certificates finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {1})};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1"); // a device has one
        return Robolectric.buildActivity(HomeNew.class).setup().get();
    }

    @Test
    public void startUpSchedulesTheDailyPrayerAlarmsOnceAndSubscribesToTopic() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Eighteen alarms, three for each of the six types in TYPES.
        assertEquals(18, scheduled.size());
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            int hour = intent.getIntExtra("hour", -1);
            assertTrue(hour >= 5 && hour <= 22);
            assertEquals(TYPES[(hour - 5) / 3], intent.getStringExtra("type"));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // Each trigger lies after now and within one day, so it is the next occurrence of a
            // daily repeat.
            assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        }
        assertEquals("true", Utils.getPrefValue(app, "prayer_reminder", "false"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("android"));
        new Sermon("1", "Sermon", "http://audio-host.example/a.mp3", false).save();
        // A Sermon saves and counts after start-up, so the Sugar tables are usable by then.
        assertEquals(1, Sermon.count(Sermon.class));

        // All alarms are cancelled first, so any alarm present after the second onCreate would
        // have come from that start.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        app.onCreate(); // a later start leaves the alarms alone
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void mainMenuShowsServerContentAndOpensEachSection() throws Exception {
        HomeNew home = launch();
        String deviceId = Settings.Secure.getString(home.getContentResolver(), Settings.Secure.ANDROID_ID);
        StubServer server = StubServer.ensureStarted();
        // Both lists must have adapters, and the stub must have recorded status 1 for this device
        // id, before anything is checked.
        waitFor(() -> home.newsRecyclerView.getAdapter() != null && home.mostRecyclerView.getAdapter() != null
                && "1".equals(server.userStatuses().get(deviceId)));
        assertEquals(home.GetCopticDate(), home.date.getText().toString());
        int slides = 0;
        // The expected slider size is the number of news rows in the stub whose slide flag is
        // true.
        for (JsonElement n : server.table("news")) if (n.getAsJsonObject().get("slide").getAsBoolean()) slides++;
        assertEquals(slides, home.newsRecyclerView.getAdapter().getItemCount());
        assertEquals("1", server.userStatuses().get(deviceId));
        assertTrue(home.mostRecyclerView.getAdapter().getItemCount() > 0);

        RecyclerView tiles = home.topRecyclerView;
        // Measuring and laying out at 4000 × 400 creates child views for all six tiles; without
        // it, getChildAt would find none.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 4000, 400);
        assertEquals(6, tiles.getAdapter().getItemCount());
        assertEquals("Coptic Radio", ((TextView) tiles.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        Class<?>[] tileScreens = {null, AbcBibleActivity.class, us.briravio.epriest.SpiritualActivity_.class,
                DailyBreads.class, null, LearnCopticHymns.class}; // radio and sermons ask Dexter for a permission first
        for (int i = 0; i < 6; i++) {
            if (tileScreens[i] == null) continue;
            tiles.getChildAt(i).performClick();
            // Each tile's click is checked against the class of the next started activity.
            assertEquals(tileScreens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        int[] sections = {R.id.movie_container, R.id.tv_container, R.id.bible_container, R.id.coptic_news_container,
                R.id.ideacon_container, R.id.connected_container, R.id.donation_container, R.id.group_chat_container};
        Class<?>[] screens = {ContainerActivity.class, ContainerActivity.class, ContainerActivity.class, NewsMainActivity_.class,
                HymnsActivity_.class, SocialMedia.class, DonateActivity_.class, ChatGroupsActivity.class};
        for (int i = 0; i < sections.length; i++) {
            home.findViewById(sections[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The first three sections all open ContainerActivity, told apart by the type extras
            // 1, 2 and 3.
            if (i < 3) assertEquals(i + 1, next.getIntExtra("type", 0));
        }

        home.findViewById(R.id.hamburger_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, home.drawer.getDrawerItems().size());
        // The first drawer item is clicked through the listener, which must open
        // PrayerRemindersActivity_.
        home.drawer.getOnDrawerItemClickListener().onItemClick(null, 0, home.drawer.getDrawerItems().get(0));
        assertEquals(PrayerRemindersActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.settings_iv).performClick();
        assertEquals(BackendNotifsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void arabicReversesTheTileOrder() {
        Locale.setDefault(new Locale("ar"));
        RecyclerView tiles = launch().topRecyclerView;
        tiles.measure(0, 0);
        tiles.layout(0, 0, 4000, 400);
        // In Arabic, Learn Coptic Hymns (the last tile in English order) comes first, and its
        // click still opens LearnCopticHymns.
        assertEquals("Learn Coptic Hymns", ((TextView) tiles.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        tiles.getChildAt(0).performClick();
        assertEquals(LearnCopticHymns.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverAnnouncementIsShownOncePerId() throws Exception {
        StubServer server = StubServer.ensureStarted();
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog shown = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The shown announcement's id, 9, is stored in the notifid pref.
        assertEquals("9", Utils.getPrefValue(RuntimeEnvironment.getApplication(), "notifid", "-1"));
        shown.dismiss();
        // Resetting clears the latest dialog, so the null check below sees only a dialog from the
        // second launch.
        ShadowDialog.reset();

        // The number of /getLastNew requests so far. The second launch must add one before the
        // check.
        long asked = server.requests().stream().filter(r -> r.contains("/getLastNew")).count();
        launch();
        waitFor(() -> server.requests().stream().filter(r -> r.contains("/getLastNew")).count() > asked);
        // The sleep and idle let the second reply be handled, so the lack of a dialog reflects the
        // already-stored id.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreadBadgeFollowsTheStoredCount() {
        Context app = RuntimeEnvironment.getApplication();
        // The badge reads notifCount from the androidx.multidex preferences file. A count of 3
        // shows the badge with 3.
        app.getSharedPreferences("androidx.multidex", Context.MODE_PRIVATE).edit().putInt("notifCount", 3).commit();
        HomeNew home = launch();
        assertEquals(View.VISIBLE, home.unreadCounterTv.getVisibility());
        assertEquals("3", home.unreadCounterTv.getText().toString());
        app.getSharedPreferences("androidx.multidex", Context.MODE_PRIVATE).edit().putInt("notifCount", 0).commit();
        // The badge is checked right after posting, with no idle, and a count of 0 must hide it.
        EventBus.getDefault().post(new UpdateNotifCount());
        assertEquals(View.GONE, home.unreadCounterTv.getVisibility());
    }
}
