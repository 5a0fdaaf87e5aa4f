/*
 * Robolectric tests that drive SpiritualActivity_ through its screens and check the local Sugar
 * tables, shared prefs, remote Firebase nodes, scheduled alarms, dialogs and toasts that result.
 * The small helpers share the field a, so launch, loggedIn or controller must run first. click
 * idles after each view, and on waits for a fragment class in fragmentContainer, so a test can
 * walk a path of screens as a list of ids. State is seeded either locally (a User plus a
 * last_login pref, or inherited record calls) or remotely (setValue under users/<code>) before the
 * screen opens.
 */
package us.briravio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.os.Environment;
import android.view.View;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.google.firebase.database.DataSnapshot;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import us.briravio.epriest.SpiritualActivity_;
import us.briravio.fragments.epriest.*;
import us.briravio.models.sugar.Alarm;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.User;
import us.briravio.utils.Utils;

/** The ePriest spiritual notebook. */
public class EpriestJobsTest extends SermonsEpriestTestBase {
    /**
     * The yyyy-MM-dd pattern matches the Record date column that today() queries and the start of
     * calendarText that the record tests compare against.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000). It gives the daily and weekly repeat
     * intervals expected in e4 (D and 7 × D) and the day offsets in statsPeriodsAndChartRange.
     */
    static final long D = 86400000L;
    /**
     * The activity under test. It is replaced by each launch or controller call, and every helper
     * below reads it.
     */
    SpiritualActivity_ a;

    /**
     * isInstance also accepts subclasses of c. The lookup is repeated on each poll, so it sees
     * fragment replacements committed while waiting.
     */
    void on(Class<?> c) throws InterruptedException { waitFor(() -> c.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer))); }
    /**
     * The 300 ms idle after each click lets posted transactions and callbacks finish before the
     * next id is looked up on the new screen.
     */
    void click(int... ids) { for (int id : ids) { a.findViewById(id).performClick(); idle(300); } }
    void type(int id, String s) { ((EditText) a.findViewById(id)).setText(s); }
    String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    /**
     * The row view is built straight from the adapter with no convertView, so it can be read
     * without the ListView being measured or laid out.
     */
    String row(int list, int i, int id) { ListView l = a.findViewById(list); return ((TextView) l.getAdapter().getView(i, null, l).findViewById(id)).getText().toString(); }
    /**
     * Child i of the R.id.container layout is one stats card. The tests read card 0 for the good
     * count and card 3 for the sin count.
     */
    String card(int i, int id) { return ((TextView) ((LinearLayout) a.findViewById(R.id.container)).getChildAt(i).findViewById(id)).getText().toString(); }
    static String alert() { return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(); }
    /**
     * get(0) throws if no record exists for today, so callers first click a counter, open the
     * record screen, or log in.
     */
    static Record today() { return Record.find(Record.class, "date = ?", DAY.format(new Date())).get(0); }

    /** Opens the screen and lets the session check that BaseActivity runs 100 ms after resuming pass. */
    void launch() { a = Robolectric.buildActivity(SpiritualActivity_.class).setup().get(); idle(200); }

    /**
     * Saves a User with the given code and sets last_login to agoMs in the past, then launches. An
     * agoMs of 0 means the login has only just happened.
     */
    void loggedIn(String code, long agoMs) {
        User u = new User();
        u.code = code;
        u.save();
        // The pattern is month name, day, year, then 12-hour time with an AM/PM marker. This is
        // the value that the session check compares against the current time.
        Utils.savePrefs(MyApp.getCtx(), "last_login", new SimpleDateFormat("MMMM d, yyyy hh:mm aa").format(new Date(System.currentTimeMillis() - agoMs)));
        launch();
    }

    /** Signs up with password Notebook1 from the entrance screen; the login screen follows. */
    void signUp(String email) throws InterruptedException {
        click(R.id.signup);
        type(R.id.email, email);
        type(R.id.password, "Notebook1");
        click(R.id.register);
        // The caller continues on the login screen with the same email already signed up.
        on(LoginFragment.class);
    }

    /**
     * Month is zero-based as in Calendar: pickDate(2024, 2, 5) picks March 5, which is why the
     * record tests then expect calendarText to start with 2024-03-05.
     */
    void pickDate(int y, int m, int d) {
        // The first idle commits any pending show of the picker, so it is in the framework
        // fragment list searched next.
        idle(0);
        DatePickerDialog p = null;
        // The picker is a framework android.app.Fragment, not an androidx one, so it is looked for
        // in getFragmentManager. If several match, the last one wins.
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) if (f instanceof DatePickerDialog) p = (DatePickerDialog) f;
        // Selecting the day alone does not report it. notifyOnDateListener then delivers the
        // picked date, as pressing OK would.
        p.onDayOfMonthSelected(y, m, d);
        p.notifyOnDateListener();
        p.dismiss();
        idle(0);
    }

    /**
     * Opens the chart screen, sets the start and end through two pickers and generates the chart.
     * It checks that the pager has five pages and returns page 0, instantiated directly from the
     * adapter.
     */
    View chartPage(int[] from, int[] to) {
        click(R.id.my_chart, R.id.start);
        pickDate(from[0], from[1], from[2]);
        click(R.id.end);
        pickDate(to[0], to[1], to[2]);
        click(R.id.generate);
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        return (View) pager.getAdapter().instantiateItem(pager, 0);
    }

    @Test public void e1_languageSignUpLogInResetPassword() throws Exception {
        launch();
        // Choosing Arabic is checked through the stored language pref and the radio state.
        // Switching back to English keeps the later alert texts in English.
        click(R.id.arabic);
        assertEquals("ar", Utils.getPrefValue(a, "language", "en"));
        assertTrue(((RadioButton) a.findViewById(R.id.arabic)).isChecked());
        click(R.id.english);
        signUp("e1@example.org");
        type(R.id.email, "e1@example.org");
        // Notebook2 differs from the Notebook1 used at sign-up, so this attempt must produce the
        // wrong-password alert.
        type(R.id.password, "Notebook2");
        click(R.id.login);
        waitFor(() -> alert().contains("Wrong password"));
        click(R.id.forgot);
        waitFor(() -> alert().startsWith("Password reset email sent to e1@example.org"));
        type(R.id.password, "Notebook1");
        click(R.id.login);
        on(DashboardFragmentNew.class);
        // The stored code is the part of the uid before its first hyphen.
        assertEquals(User.first(User.class).uid.split("-")[0], User.first(User.class).code);
    }

    @Test public void sessionExpiresAfterTenMinutes() throws Exception {
        // An 11-minute-old login lands on the login screen, while a 2-minute-old one reaches the
        // dashboard. The session limit therefore lies between the two.
        loggedIn("s1", 11 * 60_000L);
        on(LoginFragment.class);
        loggedIn("s1", 2 * 60_000L);
        on(DashboardFragmentNew.class);
    }

    @Test public void passwordNeedsEightCharsUpperAndLower() throws Exception {
        launch();
        click(R.id.signup);
        type(R.id.email, "pw@example.org");
        // notebook1 has no capital letter, NOTEBOOK1 has no small letter, and Note1 is only five
        // characters. Each is rejected with epriest_pass_not_match. Only Notebook1 registers.
        for (String pw : new String[]{"notebook1", "NOTEBOOK1", "Note1", "Notebook1"}) {
            // Checked at the top of each pass, so it confirms that the previous rejected password
            // stored no user.
            assertEquals(0, User.count(User.class));
            type(R.id.password, pw);
            click(R.id.register);
            if (!pw.equals("Notebook1")) assertEquals(a.getString(R.string.epriest_pass_not_match), alert());
        }
        on(LoginFragment.class);
        assertEquals(1, User.count(User.class));
    }

    @Test public void e2_countersRecordConfessionStatsChartsVisitsShareLogout() throws Exception {
        loggedIn("e2code", 0);
        click(R.id.good_counter, R.id.good_counter, R.id.sin_counter);
        // Two good clicks and one sin click must read back from today's record as 2/1.
        assertEquals(2 + "/" + 1, today().goodCount + "/" + today().sinCount);

        click(R.id.add_record, R.id.isBibleRead, R.id.isVisitedServant);
        type(R.id.chapterCount, "3");
        type(R.id.visitedServantName, "Mina");
        // yes_lt sets the liturgy flag. Pressing back saves the chapter count and the visited
        // servant's name into today's record.
        click(R.id.yes_lt, R.id.back);
        on(DashboardFragmentNew.class);
        assertEquals(3, today().bibleReadChapterCount);
        assertTrue(today().liturgy);

        // A second record on an earlier day. It is read back by date just below and counted among
        // the shared records later.
        record("2024-03-05", 1);
        click(R.id.look_record);
        pickDate(2024, 2, 5);
        on(RecordsFragment.class);
        assertTrue(text(R.id.calendarText).startsWith("2024-03-05"));
        // A past day opens read-only, so its checkboxes are disabled.
        assertFalse(a.findViewById(R.id.isBibleRead).isEnabled());

        click(R.id.back, R.id.going_to_confession);
        type(R.id.confession_note, "my note");
        // The note is checked right after typing, with no save step in between, so it must be
        // written as the text changes.
        assertEquals("my note", today().confessionNote);
        click(R.id.prayers);
        ViewPager pager = a.findViewById(R.id.pager);
        // Page 1 of the prayers pager is a ScrollView whose first child is the prayer text.
        TextView prayer = (TextView) ((ScrollView) pager.getAdapter().instantiateItem(pager, 1)).getChildAt(0);
        assertTrue(prayer.getText().toString().startsWith("A prayer before confession"));

        click(R.id.back, R.id.back, R.id.my_stats);
        // Card 0 shows the two good clicks made at the start of this test.
        assertEquals(a.getString(R.string.epriest_good, 2), card(0, R.id.good));
        click(R.id.back, R.id.visitation_report);
        assertEquals("Mina", row(R.id.list, 0, R.id.name));
        click(R.id.back);

        // Zero-based months: this range is March 1 to March 31, 2024.
        View page = chartPage(new int[]{2024, 2, 1}, new int[]{2024, 2, 31});
        // Storage permissions are granted before save so the chart can be written to the public
        // Pictures directory.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.save).performClick();
        waitFor(() -> "Your graph saved on your gallery".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one saved image with content must appear.
        assertTrue(saved.length == 1 && saved[0].length() > 0);

        click(R.id.back, R.id.share_account);
        DataSnapshot shared = remote("users/e2code");
        assertEquals("e2code", shared.child("user").getValue(User.class).code);
        // Two records are shared: today's and the one for 2024-03-05.
        assertEquals(2, shared.child("records").getChildrenCount());
        click(R.id.log_out);
        assertTrue(a.isFinishing());
        // Logging out finishes the activity and leaves the logout pref set to true.
        assertEquals("true", Utils.getPrefValue(a, "logout", "false"));
    }

    /**
     * The priest's notebook is seeded only remotely under users/conf3. Entering that code must
     * copy the user locally, make the remote record readable by date, and count its two sins on
     * stats card 3.
     */
    @Test public void e3_priestOpensNotebookByCode() throws Exception {
        User u = new User();
        u.code = "conf3";
        MyApp.getFireBase().child("users/conf3/user").setValue(u);
        Record r = new Record();
        r.date = "2024-03-05";
        r.sinCount = 2;
        MyApp.getFireBase().child("users/conf3/records").setValue(Collections.singletonList(r));
        launch();
        click(R.id.priest_login);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText("conf3");
        d.getActionButton(DialogAction.POSITIVE).performClick();
        on(PriestDashboardFragment.class);
        waitFor(() -> text(R.id.daily_verse).length() > 0);
        assertEquals("conf3", User.first(User.class).code);
        click(R.id.look_record);
        pickDate(2024, 2, 5);
        on(RecordsFragment.class);
        assertTrue(text(R.id.calendarText).startsWith("2024-03-05"));
        click(R.id.back, R.id.my_stats);
        assertEquals(a.getString(R.string.epriest_sin, 2), card(3, R.id.sin));
    }

    /** Repeat interval of the pending alarm of each reminder type (-1: none scheduled). */
    long[] intervals(ShadowAlarmManager am) {
        List<String> types = Arrays.asList(a.getResources().getStringArray(R.array.epriest_alarmitems));
        // Five slots, one per reminder type. A slot left at -1 means no scheduled alarm matched
        // that type.
        long[] interval = {-1, -1, -1, -1, -1};
        for (Alarm al : Alarm.listAll(Alarm.class))
            for (ShadowAlarmManager.ScheduledAlarm s : am.getScheduledAlarms())
                if (s.getTriggerAtMs() == al.calendar.getTimeInMillis() && shadowOf(s.operation).getRequestCode() == Integer.parseInt(al._id))
                    interval[types.indexOf(al.type)] = s.getIntervalMs();
        return interval;
    }

    @Test public void e4_remindersAddListDeleteRepeatByType() throws Exception {
        bindSchedule();
        loggedIn("e4code", 0);
        click(R.id.alarm);
        for (int i = 0; i < 5; i++) {
            click(R.id.add_alarm);
            MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
            d.setSelectedIndex(i);
            d.getActionButton(DialogAction.POSITIVE).performClick();
            // Types 1 and 3 ask for a date first (January 15, 2030, with a zero-based month). The
            // other types go straight to the time picker.
            if (i == 1 || i == 3) pickDate(2030, 0, 15);
            TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
            t.updateTime(9, 30);
            t.onClick(t, TimePickerDialog.BUTTON_POSITIVE);
        }
        ShadowAlarmManager am = shadowOf(a.getSystemService(AlarmManager.class));
        // Expected repeat intervals: type 1 weekly (7 × D), type 2 daily (D), and 0 for types 0, 3
        // and 4.
        assertArrayEquals(new long[]{0, 7 * D, D, 0, 0}, intervals(am));
        assertTrue(row(R.id.list, 1, R.id.name).startsWith("January 15"));
        // The first stored alarm's id is also its request code. It is used below to check that
        // deleting it cancels the scheduled alarm.
        int gone = Integer.parseInt(Alarm.first(Alarm.class)._id);
        ListView list = a.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        // Deleting row 0 must shrink both the list and the table from five to four.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(4, Alarm.count(Alarm.class));
        assertFalse(am.getScheduledAlarms().stream().anyMatch(s -> shadowOf(s.operation).getRequestCode() == gone));
    }

    @Test public void statsPeriodsAndChartRange() throws Exception {
        loggedIn("st", 0);
        // Starts at 1 for today's good click below, then counts each seeded day that falls in the
        // current month.
        int monthly = 1;
        for (long ago : new long[]{3, 20, 400}) {
            String day = DAY.format(new Date(System.currentTimeMillis() - ago * D));
            record(day, 1);
            // substring(0, 8) is the yyyy-MM- prefix, so only days in this calendar month add to
            // the monthly count.
            if (day.startsWith(DAY.format(new Date()).substring(0, 8))) monthly++;
        }
        record("2024-02-29", 4);
        click(R.id.good_counter, R.id.my_stats);
        // The cards expect: today 1; week 2 (today plus 3 days ago); month monthly; total 8
        // (today's 1, three seeded 1s and the 4 on 2024-02-29).
        for (int i = 0; i < 4; i++) assertEquals(a.getString(R.string.epriest_good, new int[]{1, 2, monthly, 8}[i]), card(i, R.id.good));
        click(R.id.back);
        // The chart data is private in LineChart, so it is read by reflection.
        Field f = LineChart.class.getDeclaredField("data");
        f.setAccessible(true);
        // The range is February 27 to March 2, 2024. Since 2024 is a leap year, the axis has five
        // days including 02-29.
        LineData data = (LineData) f.get(chartPage(new int[]{2024, 1, 27}, new int[]{2024, 2, 2}).findViewById(R.id.chart));
        assertEquals(Arrays.asList("02-27", "02-28", "02-29", "03-01", "03-02"), data.getXVals());
        assertEquals(1, data.getDataSet().getEntries().size());
        // Only 2024-02-29 has data in the range. Its entry sits at x index 2 with value 4.
        assertEquals(2, data.getDataSet().getEntries().get(0).getXIndex());
        assertEquals(4f, data.getDataSet().getEntries().get(0).getVal(), 0f);
    }

    /**
     * Same as launch, but returns the controller so a test can pause, stop, destroy or resume the
     * activity.
     */
    ActivityController<SpiritualActivity_> controller() {
        ActivityController<SpiritualActivity_> c = Robolectric.buildActivity(SpiritualActivity_.class).setup();
        a = c.get();
        idle(200);
        return c;
    }

    androidx.fragment.app.Fragment shown() { return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer); }

    /**
     * Opens the code dialog from the given button, enters the code, confirms, then idles so the
     * lookup can be answered.
     */
    void priestCode(int button, String code) {
        click(button);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getInputEditText().setText(code);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idle(300);
    }

    /** On the priest's dashboard, opens the stats; a later change of the code's records leaves them shown, since the code was read once. */
    void statsStayWhenRecordsChange(String code) throws InterruptedException {
        on(PriestDashboardFragment.class);
        click(R.id.my_stats);
        // The remote records are replaced after the stats screen opens. The assertion below checks
        // that the screen stays on StatsFragment.
        MyApp.getFireBase().child("users/" + code + "/records").setValue(Collections.singletonList(new Record()));
        idle(300);
        assertTrue(shown() instanceof StatsFragment);
    }

    @Test public void signUpAnsweredAfterLeavingSavesTheUserWithoutPassword() throws Exception {
        ActivityController<SpiritualActivity_> c = controller();
        click(R.id.signup);
        type(R.id.email, "gone@example.org");
        type(R.id.password, "Notebook1");
        // The click is not followed by an idle, so the activity is destroyed before the sign-up
        // reply is handled.
        a.findViewById(R.id.register).performClick();
        c.pause().stop().destroy();
        idle(300);
        assertEquals("gone@example.org", User.first(User.class).userEmail);
        // The user is still stored with the email, but the password is null.
        assertNull(User.first(User.class).userPassword);
    }

    @Test public void loginAnsweredAfterLeavingStartsTheSession() throws Exception {
        ActivityController<SpiritualActivity_> c = controller();
        signUp("late@example.org");
        type(R.id.email, "late@example.org");
        type(R.id.password, "Notebook1");
        // As in the sign-up case, the login reply is only handled after the activity is destroyed,
        // yet it must still set last_login and the user's code.
        a.findViewById(R.id.login).performClick();
        c.pause().stop().destroy();
        idle(300);
        assertNotEquals("0", Utils.getPrefValue(MyApp.getCtx(), "last_login", "0"));
        assertNotNull(User.first(User.class).code);
    }

    @Test public void loginKeepsItsDialogStoresNoPasswordAndReadsTheNotebookOnce() throws Exception {
        ActivityController<SpiritualActivity_> c = controller();
        signUp("in@example.org");
        // Logging in with empty fields shows an alert. The alert must still be showing, then it is
        // closed with its positive button.
        click(R.id.login);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        User kept = User.first(User.class);
        // A password is planted in the stored user so the assertion after login can check that it
        // is cleared to null.
        kept.userPassword = "Notebook1";
        kept.save();
        type(R.id.email, "in@example.org");
        type(R.id.password, "Notebook1");
        click(R.id.login);
        on(DashboardFragmentNew.class);
        assertNull(User.first(User.class).userPassword);
        click(R.id.good_counter, R.id.my_stats);
        // Pausing and resuming must leave the stats screen shown.
        c.pause().resume();
        idle(300);
        assertTrue(shown() instanceof StatsFragment);
    }

    @Test public void priestCodeKeepsLocalDataUntilFoundReadsOnceAndBackReachesEntrance() throws Exception {
        record("2024-03-05", 1);
        ActivityController<SpiritualActivity_> c = controller();
        MyApp.getFireBase().child("users/other/user").setValue(new User());
        // Each failed code shows the no-user toast and leaves the locally seeded record count at
        // 1.
        for (String code : new String[]{"nosuch", ""}) { // an empty code reads the whole users node, yet finds no user
            priestCode(R.id.priest_login, code);
            assertEquals("No user found with this code", ShadowToast.getTextOfLatestToast());
            assertEquals(1, Record.count(Record.class));
        }
        User u = new User();
        u.code = "conf9";
        MyApp.getFireBase().child("users/conf9/user").setValue(u);
        priestCode(R.id.priest_login, "conf9");
        statsStayWhenRecordsChange("conf9");
        // Two backs from the stats screen return past the priest dashboard to the entrance, and a
        // pause/resume keeps the entrance shown.
        click(R.id.back, R.id.back);
        on(EntranceFragment.class);
        c.pause().resume();
        idle(300);
        assertTrue(shown() instanceof EntranceFragment);
    }

    @Test public void priestCodeFromLoginReadsOnceAndAnEmptyCodeKeepsTheLocalUser() throws Exception {
        User u = new User();
        u.code = "conf8";
        MyApp.getFireBase().child("users/conf8/user").setValue(u);
        // An 11-minute-old login starts on the login screen, whose R.id.priest button opens the
        // same code dialog.
        loggedIn("mine", 11 * 60_000L);
        on(LoginFragment.class);
        priestCode(R.id.priest, ""); // an empty code reads the whole users node, yet keeps the local user
        assertEquals("mine", User.first(User.class).code);
        priestCode(R.id.priest, "conf8");
        statsStayWhenRecordsChange("conf8");
    }

    @Test public void recordKeepsTypingWhenAnotherBoxIsToggledAndReopensWithItsSummary() throws Exception {
        loggedIn("rk", 0);
        click(R.id.add_record, R.id.isBibleRead, R.id.isSpiritualRead);
        type(R.id.chapterCount, "3");
        type(R.id.readingNote, "Psalms");
        click(R.id.isVisitedServant);
        // Toggling another checkbox must keep the chapter count and reading note already typed.
        assertEquals("3", text(R.id.chapterCount));
        assertEquals("Psalms", text(R.id.readingNote));
        type(R.id.bibleSummary, "Genesis 1-3"); // a saved record reopens with its summary, kept when left again
        click(R.id.back, R.id.add_record);
        assertEquals("Genesis 1-3", text(R.id.bibleSummary));
        click(R.id.back);
        assertEquals("Genesis 1-3", today().bibleSummary);
    }

    @Test public void firstEveningAlarmIsListedWithPmAndLeavingUnbinds() throws Exception {
        bindSchedule();
        loggedIn("al", 0);
        // The number of bound connections before opening the alarm screen. Leaving it must return
        // to this count.
        int bound = shadowOf(a.getApplication()).getBoundServiceConnections().size();
        click(R.id.alarm, R.id.add_alarm);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.setSelectedIndex(1);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        pickDate(2030, 0, 15);
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:30 must be listed in 12-hour form as 9:30 PM.
        t.updateTime(21, 30);
        t.onClick(t, TimePickerDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.list).getVisibility());
        // With one alarm, the list is visible and the empty-result view is gone.
        assertEquals(View.GONE, a.findViewById(R.id.noresult).getVisibility());
        assertEquals("January 15, 9:30 PM", row(R.id.list, 0, R.id.name));
        click(R.id.back);
        assertEquals(bound, shadowOf(a.getApplication()).getBoundServiceConnections().size());
    }

    @Test public void statsPieGivesEachSliceItsOwnLabel() throws Exception {
        loggedIn("pie", 0);
        click(R.id.good_counter, R.id.my_stats);
        Field f = PieChart.class.getDeclaredField("data");
        f.setAccessible(true);
        PieData data = (PieData) f.get(((LinearLayout) a.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.chart));
        // The pie entry at index 1 points through its x index to the Good label.
        assertEquals("Good", data.getXVals().get(data.getDataSet().getEntries().get(1).getXIndex()));
    }
}
