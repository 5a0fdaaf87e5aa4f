/*
 * Robolectric tests that drive SermonsActivity_ down its list levels (speakers, then series, then
 * sermons) and on into the player, sharing and reminders. The list contents load at runtime, so
 * each step waits with waitFor until the ListView adapter reports the expected count and row name
 * before it taps a row, a star or a toolbar button. Results are checked in the local Sermon table,
 * the star drawables, the player fragment, a Firebase read through remote() and the intents the
 * screens start. The helpers build a fresh row view from the adapter on every call, so they
 * reflect the adapter's current data rather than whatever rows happen to be laid out.
 */
package us.briravio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import us.briravio.fragments.epriest.AlarmsFragment;
import us.briravio.fragments.sermons.MusicPlayerFragment;
import us.briravio.models.sugar.Record;
import us.briravio.models.sugar.Sermon;
import us.briravio.models.sugar.User;

/** The sermons encyclopedia. */
public class SermonsJobsTest extends SermonsEpriestTestBase {
    SermonsActivity_ a;

    ListView list() { return a.findViewById(R.id.listView); }
    /**
     * Reads the name_tv text of a row view built fresh for position i.
     */
    String row(int i) { return ((TextView) list().getAdapter().getView(i, null, list()).findViewById(R.id.name_tv)).getText().toString(); }
    /**
     * The null check lets the wait keep polling before the list view exists. Both the count and
     * the named row must match, so the previous level's adapter, which may still be showing,
     * cannot satisfy the wait by accident.
     */
    boolean shows(int n, int i, String name) { return list() != null && list().getAdapter().getCount() == n && row(i).equals(name); }
    /**
     * The click carries position i and id 0, so the item listener gets a freshly built view rather
     * than the row on screen.
     */
    void tap(int i) { list().performItemClick(list().getAdapter().getView(i, null, list()), i, 0); }
    View star(int i) { return list().getAdapter().getView(i, null, list()).findViewById(R.id.favorite); }
    /**
     * Gives the resource id that the star's drawable was loaded from, as recorded by the
     * Robolectric shadow, which the tests compare with ic_star_selected and ic_star_not_selected.
     */
    int starRes(int i) { return shadowOf(((ImageView) star(i)).getDrawable()).getCreatedFromResId(); }
    /**
     * Gives "" until a sermon_title view exists, so wait conditions that compare titles simply
     * fail and retry while the player is still opening.
     */
    String title(SermonsActivity_ s) { TextView t = s.findViewById(R.id.sermon_title); return t == null ? "" : t.getText().toString(); }

    @Test public void s1_pickListStarPlayNextShareAndReopen() throws Exception {
        // Registers the two sermon URLs with ShadowMediaPlayer as 60 s long with no preparation
        // delay, so the player can prepare and switch between them.
        for (int i = 1; i <= 2; i++)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.app-data.example/audio/sermon" + i + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        a = Robolectric.buildActivity(SermonsActivity_.class).setup().get();
        waitFor(() -> shows(2, 0, "Speaker One"));
        tap(0);
        waitFor(() -> shows(2, 0, "Sample series A"));
        tap(0);
        waitFor(() -> shows(2, 1, "Sample sermon two"));
        // Starring row 0 must store exactly one Sermon and change only that row's star; row 1
        // stays unselected.
        star(0).performClick();
        assertEquals(1, Sermon.count(Sermon.class));
        assertEquals(R.drawable.ic_star_selected, starRes(0));
        assertEquals(R.drawable.ic_star_not_selected, starRes(1));

        tap(0);
        waitFor(() -> "Sample sermon one".equals(title(a)));
        MusicPlayerFragment player = (MusicPlayerFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(View.VISIBLE, a.findViewById(R.id.share_sermon).getVisibility());
        // Next must move both the shown title and the fragment's currentSongIndex from 0 to 1.
        a.findViewById(R.id.btnNext).performClick();
        waitFor(() -> "Sample sermon two".equals(title(a)) && player.currentSongIndex == 1);

        a.findViewById(R.id.share_sermon).performClick();
        // With a null type, the first started intent of any class is accepted; here that is the
        // share chooser, whose EXTRA_INTENT carries the shared text.
        Intent chooser = started(a, null);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[]{new Signature(new byte[]{1})};
        HomeNew home = Robolectric.buildActivity(HomeNew.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(text.substring(text.indexOf("https://"))))).setup().get();
        SermonsActivity_ again = Robolectric.buildActivity(SermonsActivity_.class, started(home, SermonsActivity_.class)).setup().get();
        waitFor(() -> "Sample sermon two".equals(title(again)));
    }

    @Test public void s1_toolbarSharesNotebookAndOpensReminders() throws Exception {
        User u = new User();
        u.code = "sermcode";
        u.save();
        // Stores today's record, dated with EpriestJobsTest.DAY, with a good count of 3. After
        // share, the first entry under users/sermcode/records must carry that count.
        record(EpriestJobsTest.DAY.format(new java.util.Date()), 3);
        a = Robolectric.buildActivity(SermonsActivity_.class).setup().get();
        waitFor(() -> shows(2, 0, "Speaker One"));
        a.findViewById(R.id.share).performClick();
        assertEquals(3, remote("users/sermcode").child("records").child("0").getValue(Record.class).goodCount);
        // Binds ScheduleService in the Robolectric application before the alarm button is clicked,
        // so the reminders screen can reach the service.
        bindSchedule();
        a.findViewById(R.id.alarm).performClick();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof AlarmsFragment);
        // No alarm has been set in this test, so the reminders list shows its empty view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.noresult).getVisibility());
    }

    @Test public void favouriteTogglesOffAgain() throws Exception {
        a = Robolectric.buildActivity(SermonsActivity_.class).setup().get();
        waitFor(() -> shows(2, 1, "Speaker Two"));
        tap(1);
        waitFor(() -> shows(1, 0, "Sample series C"));
        tap(0);
        waitFor(() -> shows(1, 0, "Sample sermon four"));
        // Two clicks on the same star must undo each other, leaving no stored Sermon and an
        // unselected star.
        star(0).performClick();
        star(0).performClick();
        assertEquals(0, Sermon.count(Sermon.class));
        assertEquals(R.drawable.ic_star_not_selected, starRes(0));
    }

    @Test public void backLeavesTheShownScreenCurrent() throws Exception {
        a = Robolectric.buildActivity(SermonsActivity_.class).setup().get();
        waitFor(() -> shows(2, 0, "Speaker One"));
        tap(0);
        waitFor(() -> shows(2, 0, "Sample series A"));
        a.findViewById(R.id.back).performClick();
        waitFor(() -> shows(2, 0, "Speaker One"));
        // After back, the activity's currentFragment must be the very fragment in the container,
        // not the series level that was left.
        assertSame(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer), a.currentFragment);
    }
}
