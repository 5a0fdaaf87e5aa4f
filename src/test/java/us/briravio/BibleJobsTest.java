/*
 * Drives the Bible, church-book and Agpeya screens end to end under Robolectric against the
 * StubServer. Each test starts a screen, taps views as a user would, waits for loads to arrive,
 * and then checks texts, saved preferences, files on external storage and the server's request
 * log. The static helpers share the work: start and next build activities, with next using the
 * intent the previous screen launched. pick opens a bottom sheet and chooses a row, and row forces
 * a RecyclerView to lay out so a holder exists for the wanted position. calls counts requests,
 * which proves that offline reads make none. fresh clears both offline folders and the ObjectCache
 * singleton before each test.
 */
package us.briravio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static us.briravio.R.id.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import us.briravio.adapters.BibleContentAdapter;
import us.briravio.models.Book;
import us.briravio.utils.Constants;
import us.briravio.utils.ObjectCache;
import us.briravio.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class BibleJobsTest {
    /**
     * The server has to be up before any screen loads; the request-count helpers below reach it
     * through the same ensureStarted call.
     */
    @BeforeClass public static void server() { StubServer.ensureStarted(); }

    /** Offline files and the ObjectCache singleton outlive a test. */
    @Before public void fresh() throws Exception {
        // Both storage permissions are granted up front, so the screens that save or read offline
        // files don't stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // English is reported as available, so the speak button in b1 has a language it can speak
        // in.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        // Emptying both offline folders makes each test start without saved books; a folder that
        // doesn't exist gives null from listFiles and is skipped.
        for (String dir : new String[]{Constants.BIBLE_BOOK_BASE_PATH, Constants.AGPEYA_BOOK_BASE_PATH}) {
            File[] files = new File(dir).listFiles();
            if (files != null) for (File f : files) f.delete();
        }
        // The singleton's static field is nulled by reflection, so an instance filled by an
        // earlier test can't be handed out again; the size asserts such as 1 and 2 saved books
        // rely on this.
        Field cache = ObjectCache.class.getDeclaredField("objectCache");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    /**
     * Counts every request the server has logged so far; the tests compare a before and an after
     * value to show that a step did or did not reach the network.
     */
    static int calls() { return StubServer.ensureStarted().requests().size(); }
    /**
     * Counts the logged requests whose text contains path; for example, calls("/downloadBible/1")
     * is 1 after a single Bible download.
     */
    static long calls(String path) { return StubServer.ensureStarted().requests().stream().filter(r -> r.contains(path)).count(); }
    /**
     * Runs everything already posted to the main looper, without moving the clock forward.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Waits.until gets a zero duration here, while ChatOtherJobsTest passes 100 ms so that delayed
     * messages come due; the screens waited on in this file are not given that extra time.
     */
    static void waitFor(BooleanSupplier c) throws InterruptedException { Waits.until(c, Duration.ZERO); }

    static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }
    /**
     * The found view is cast to TextView, so an id that belongs to a non-text view throws
     * ClassCastException and an id that is missing throws NullPointerException.
     */
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** The row's view in a list laid out tall enough to hold every row. */
    static View row(View root, int listId, int pos) {
        RecyclerView rv = root.findViewById(listId);
        int exactly = View.MeasureSpec.EXACTLY;
        // The list is measured at exactly 800 by 6000 px and then laid out, so it binds a holder
        // for every row that fits in that height. A position outside that height has no holder,
        // and then the itemView access throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, exactly), View.MeasureSpec.makeMeasureSpec(6000, exactly));
        rv.layout(0, 0, 800, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }
    static View row(Activity a, int listId, int pos) { return row(a.getWindow().getDecorView(), listId, pos); }

    static int rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        // A list that has no adapter yet, or is not VISIBLE, counts as 0 rows, so a waitFor on a
        // row count only passes once the data is actually shown.
        return rv.getAdapter() == null || rv.getVisibility() != View.VISIBLE ? 0 : rv.getAdapter().getItemCount();
    }

    /** Idles first: ButterKnife drops a click that comes before the looper has run since the last one. */
    static void click(View v) { idle(); v.performClick(); }

    /** Opens a bottom sheet with the view `opener`, taps row `pos` of its list and Done. */
    static void pick(AppCompatActivity a, int opener, String tag, int pos) {
        // The tap posts the sheet's fragment transaction; the idle that follows commits it, so
        // findFragmentByTag finds the sheet and its view exists.
        click(a.findViewById(opener));
        idle();
        Fragment sheet = a.getSupportFragmentManager().findFragmentByTag(tag);
        // The position refers to the sheet's own recycler_view: clicking the row selects an item,
        // and Done applies the choice to the screen.
        row(sheet.getView(), recycler_view, pos).performClick();
        sheet.getView().findViewById(done_tv).performClick();
        // Runs the work that Done posted, such as the dismissal and the reload, before the caller
        // makes its asserts.
        idle();
    }

    /**
     * setup takes the activity through create, start, postCreate, resume and visible, so the
     * screen is ready to be tapped.
     */
    static <T extends Activity> T start(Class<T> type) { return Robolectric.buildActivity(type).setup().get(); }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is taken from the queue of started activities. The assert fails if a
        // different screen was launched, and building from that same intent carries its extras
        // over.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static String shared(Activity a) throws InterruptedException {
        Intent[] chooser = new Intent[1];
        // Share goes through a chooser. The one-element array keeps the intent once it has been
        // seen, because getNextStartedActivity removes it from the queue, and the text is read
        // from the chooser's wrapped EXTRA_INTENT.
        waitFor(() -> chooser[0] != null || (chooser[0] = shadowOf(a).getNextStartedActivity()) != null);
        return ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Walks from the ABC screen to the Bible list, which shows two rows, and opens row 0. It
     * returns once Genesis is shown with three verses, and the tests treat that row as the English
     * Bible.
     */
    static BibleDetailActivity openEnglishBible() throws Exception {
        AbcBibleActivity abc = start(AbcBibleActivity.class);
        click(abc.findViewById(bible_container));
        BibleActivity list = next(abc, BibleActivity.class);
        waitFor(() -> rows(list, recycler_view) == 2);
        row(list, recycler_view, 0).performClick();
        BibleDetailActivity d = next(list, BibleDetailActivity.class);
        waitFor(() -> text(d, books_options_tv).equals("Genesis") && rows(d, bible_recycler_view) == 3);
        return d;
    }

    /**
     * The verse text sits in title_tv of each bible_recycler_view row.
     */
    static TextView verseView(Activity a, int pos) { return row(a, bible_recycler_view, pos).findViewById(title_tv); }
    static String verse(Activity a, int pos) { return verseView(a, pos).getText().toString(); }

    @Test public void b1_readMoveSizeDarkSpeakShare() throws Exception {
        BibleDetailActivity d = openEnglishBible();
        // Chapter row 2 is chapter 3, because positions start at 0; the label and the first verse
        // both confirm this.
        pick(d, chapters_options_ll, "BottomSheetBookDialogOptions", 2);
        waitFor(() -> verse(d, 0).startsWith("Genesis 3:1"));
        assertEquals("3", text(d, chapters_options_tv));
        pick(d, book_testament_container, "BottomSheetDialogTestamentOptions", 1);
        waitFor(() -> text(d, books_options_tv).equals("Matthew") && verse(d, 0).startsWith("Matthew 1:1"));
        assertEquals("New Testament", text(d, book_testament_tv));
        // the testaments hold all 66 books: the last of each can be read
        pick(d, books_options_ll, "BottomSheetDialogOptions", 26);
        waitFor(() -> verse(d, 0).startsWith("Revelation 1:1"));
        pick(d, book_testament_container, "BottomSheetDialogTestamentOptions", 0);
        pick(d, books_options_ll, "BottomSheetDialogOptions", 38);
        waitFor(() -> verse(d, 0).startsWith("Malachi 1:1"));

        // Text-size row 15 stores "30", and in b4 row 0 stores "15", so the stored size matches 15
        // plus the row index. The shown size is checked in sp by dividing pixels by scaledDensity.
        pick(d, iv_font, "BottomSheetTextSizeDialog", 15);
        assertEquals("30", Utils.getPrefValue(d, "textSize", ""));
        assertEquals(30f, verseView(d, 0).getTextSize() / d.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // The brightness button turns on dark mode: the isDark preference is set and the bottom
        // bar's background becomes black.
        click(d.findViewById(iv_brighness));
        assertTrue(Utils.getBoolValue(d, "isDark", false));
        assertEquals(Color.BLACK, ((GradientDrawable) d.findViewById(bottom_child_container_ll).getBackground()).getColor().getDefaultColor());

        // Speaking reads the first verse on screen, which is Malachi 1:1 after the book picks
        // above.
        click(d.findViewById(iv_speech));
        idle();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains("Malachi 1:1, a made-up verse."));
        click(d.findViewById(share));
        assertTrue(shared(d).contains("https://app-links.example"));

        // A new instance built from the same intent reads the saved dark preference, so the verse
        // text is white.
        BibleDetailActivity again = Robolectric.buildActivity(BibleDetailActivity.class, d.getIntent()).setup().get();
        waitFor(() -> rows(again, bible_recycler_view) == 3);
        assertEquals(Color.WHITE, verseView(again, 0).getCurrentTextColor());
    }

    @Test public void b1_saveBibleOfflineAndReadItFromTheFile() throws Exception {
        BibleActivity list = start(BibleActivity.class);
        waitFor(() -> rows(list, recycler_view) == 2);
        // Saving row 0 is expected to make exactly one download request, add one bible to the
        // cached holder and write Bible1.txt.
        row(list, recycler_view, 0).findViewById(save_bible_iv).performClick();
        waitFor(() -> ObjectCache.getInstance(list).getBibleHolder().bibles.size() == 1);
        assertTrue(new File(Constants.BIBLE_BOOK_BASE_PATH + "Bible1.txt").exists() && calls("/downloadBible/1") == 1);
        // Once the Bible is saved, its row no longer offers the save icon.
        assertEquals(View.GONE, row(list, recycler_view, 0).findViewById(save_bible_iv).getVisibility());

        // From here on, every read must come from the file: the last assert expects the request
        // count to be unchanged.
        int before = calls();
        row(list, recycler_view, 0).performClick();
        BibleDetailActivity d = next(list, BibleDetailActivity.class);
        waitFor(() -> rows(d, bible_recycler_view) == 3);
        pick(d, book_testament_container, "BottomSheetDialogTestamentOptions", 1);
        // Book row 1 of the New Testament is Mark; the verse is read from the saved file with no
        // request.
        pick(d, books_options_ll, "BottomSheetDialogOptions", 1);
        assertEquals("Mark", text(d, books_options_tv));
        assertEquals("Mark 1:1, a made-up verse.", verse(d, 0));
        pick(d, books_options_ll, "BottomSheetDialogOptions", 0);
        pick(d, chapters_options_ll, "BottomSheetBookDialogOptions", 1);
        assertEquals("Matthew 2:1, a made-up verse.", verse(d, 0));
        assertEquals(before, calls());
    }

    /**
     * An ActionMode that does nothing, so a text selection callback can be driven directly.
     * getMenu returns null, so any use of the menu by the callback would throw.
     */
    static final class Mode extends ActionMode {
        public void setTitle(CharSequence t) { } public void setTitle(int r) { } public void setSubtitle(CharSequence t) { }
        public void setSubtitle(int r) { } public void setCustomView(View v) { } public void invalidate() { } public void finish() { }
        public Menu getMenu() { return null; } public CharSequence getTitle() { return null; } public CharSequence getSubtitle() { return null; }
        public View getCustomView() { return null; } public MenuInflater getMenuInflater() { return null; }
    }

    @Test public void b2_highlightAndNoteShowInTheirScreens() throws Exception {
        BibleDetailActivity d = openEnglishBible();
        TextView v = verseView(d, 1);
        // HIGHLIGHTS marks verse 1 (Genesis 1:2), and NOTE then opens the note sheet for the same
        // verse.
        for (int action : new int[]{BibleContentAdapter.HIGHLIGHTS, BibleContentAdapter.NOTE})
            v.getCustomSelectionActionModeCallback().onActionItemClicked(new Mode(), new RoboMenuItem(action));
        // Commits the note sheet's fragment, so it can be found by its tag.
        idle();
        View sheet = d.getSupportFragmentManager().findFragmentByTag("BottomSheetSaveTextSizeDialog").getView();
        ((EditText) sheet.findViewById(edittextNote)).setText("Read this at dawn");
        sheet.findViewById(done_tv).performClick();

        // Both list screens show what the detail screen stored: the verse reference with the
        // Bible's name, the verse text, and the typed note.
        HighlightsActivity h = start(HighlightsActivity.class);
        assertEquals("Genesis 1:2 Made-up English Bible", text(row(h, recycler_view, 0), title_tv));
        assertEquals("Genesis 1:2, a made-up verse.", text(row(h, recycler_view, 0), desc_tv));
        MyNotesActivity n = start(MyNotesActivity.class);
        assertEquals("Read this at dawn", text(row(n, recycler_view, 0), user_note_tv));
        BibleDetailActivity again = Robolectric.buildActivity(BibleDetailActivity.class, d.getIntent()).setup().get();
        waitFor(() -> rows(again, bible_recycler_view) == 3);
        // When the screen is opened again, the highlighted verse carries exactly one
        // BackgroundColorSpan.
        Spanned marked = (Spanned) verseView(again, 1).getText();
        assertEquals(1, marked.getSpans(0, marked.length(), BackgroundColorSpan.class).length);
    }

    @Test public void b3_churchBooksByLanguageDownloadAndOpenPdf() throws Exception {
        AbcBibleActivity abc = start(AbcBibleActivity.class);
        click(abc.findViewById(book_container));
        BookListActivity list = next(abc, BookListActivity.class);
        // The list shows five books across all languages; spinner item 2 narrows it to two.
        waitFor(() -> rows(list, recycler_view) == 5);
        list.spinner.setSelection(2);
        waitFor(() -> rows(list, recycler_view) == 2);
        assertEquals("كتاب الصلوات", text(row(list, recycler_view, 0), title_tv));
        click(row(list, recycler_view, 0).findViewById(save_bible_iv));
        // The downloaded book is expected to be the only one in the cache's book holder.
        waitFor(() -> ObjectCache.getInstance(list).getBookHolder().books.size() == 1);
        assertTrue(list.checkPdfExists("http://books.example/uploads/web/copticbooks/salawat.pdf", "4"));

        // The second row isn't saved, so tapping it opens the viewer for a result. The viewer
        // downloads the PDF itself and reports RESULT_OK, after which the cache holds two books.
        row(list, recycler_view, 1).performClick();
        DisplayPdfActivity pdf = Robolectric.buildActivity(DisplayPdfActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("سير القديسين", text(pdf, title_tv));
        waitFor(() -> shadowOf(pdf).getResultCode() == Activity.RESULT_OK);
        assertTrue(list.checkPdfExists("http://books.example/uploads/web/copticbooks/siyar.pdf", "5"));
        assertEquals(2, ObjectCache.getInstance(list).getBookHolder().books.size());
    }

    @Test public void b3_offlineViewerWithoutTheFileSaysSo() {
        // With no active network and no local file, the viewer shows its empty text and leaves the
        // result as RESULT_CANCELED.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Gson reads this lenient JSON, with unquoted names and single-quoted values, into a Book.
        Book book = new Gson().fromJson("{id:'9',name:'X',document:'http://books.example/x.pdf',language:'en'}", Book.class);
        DisplayPdfActivity pdf = Robolectric.buildActivity(DisplayPdfActivity.class,
                DisplayPdfActivity.createSimpleIntent(RuntimeEnvironment.getApplication(), book)).setup().get();
        assertEquals(View.VISIBLE, pdf.findViewById(empty_tv).getVisibility());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pdf).getResultCode());
    }

    @Test public void b4_agpeyaHoursLanguageSizeDarkAudioOfflineShare() throws Exception {
        AgpeyaPrayersActivity a = start(AgpeyaPrayersActivity.class);
        // The first hour opens on its opening prayer.
        waitFor(() -> text(a, chapters_options_tv).equals("Opening Prayer"));
        pick(a, books_options_ll, "BottomSheetDialogOptions", 1);
        waitFor(() -> text(a, chapters_options_tv).equals("Third Hour Psalm"));
        assertEquals("Terce (Third Hour)", text(a, books_options_tv));
        // Chapter row 1 of the third hour is its gospel reading; the content is trimmed before it
        // is compared.
        pick(a, chapters_options_ll, "BottomSheetDialogChapterOptions", 1);
        assertEquals("Made-up gospel reading of the third hour.", text(row(a, child_recycler_view, 0), content_tv).trim());
        // Size row 0 stores "15", the smallest size.
        pick(a, iv_font, "BottomSheetTextSizeDialog", 0);
        assertEquals("15", Utils.getPrefValue(a, "textSize", ""));
        click(a.findViewById(iv_brighness));
        assertTrue(Utils.getBoolValue(a, "isDark", false));

        // Language row 1 switches to Arabic, and the first Arabic hour is shown.
        pick(a, iv_translate, "BottomSheetLanguageDialog", 1);
        waitFor(() -> text(a, books_options_tv).equals("صلاة باكر"));
        String audio = "http://audio-host.example/uploads/web/agpeyareadings/ar_prime_opening.wav";
        // The MediaPlayer shadow needs media info for this exact data source; a length of 5000 ms
        // is shown as 00:05 in the music sheet.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the play button ignores taps in its first 2 s
        row(a, child_recycler_view, 0).findViewById(play_auido_iv).performClick();
        idle();
        View music = a.getSupportFragmentManager().findFragmentByTag("BottomSheetMusicDialog").getView();
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) music.findViewById(play_button_iv)).getDrawable()).getCreatedFromResId());
        // The sheet opened in the playing state, so its button shows the pause icon.
        assertEquals("00:05", text(music, endHintSeekbar));
        music.findViewById(play_button_rl).performClick();

        click(a.findViewById(share));
        assertTrue(shared(a).contains("https://app-links.example"));
        long downloads = calls("/downloadAgpeya"); // other cases download it too
        click(a.findViewById(save_bible_iv));
        waitFor(() -> a.saveBibleIv.getVisibility() == View.GONE);
        // Exactly one more Agpeya download was made by this save.
        assertEquals(downloads + 1, calls("/downloadAgpeya"));
        int before = calls();
        // A new screen created after the save reads the file and keeps the last language, Arabic.
        // Switching to English and picking hour row 2 must make no requests.
        AgpeyaPrayersActivity offline = start(AgpeyaPrayersActivity.class);
        assertEquals("صلاة باكر", text(offline, books_options_tv));
        pick(offline, iv_translate, "BottomSheetLanguageDialog", 0);
        pick(offline, books_options_ll, "BottomSheetDialogOptions", 2);
        assertEquals("Sixth Hour Psalm", text(offline, chapters_options_tv));
        assertEquals(before, calls());
    }

    @Test public void b4_offlineLanguageSwitchOpensItsFirstHour() throws Exception {
        AgpeyaPrayersActivity a = start(AgpeyaPrayersActivity.class);
        waitFor(() -> text(a, chapters_options_tv).equals("Opening Prayer"));
        click(a.findViewById(save_bible_iv));
        waitFor(() -> a.saveBibleIv.getVisibility() == View.GONE);
        AgpeyaPrayersActivity offline = start(AgpeyaPrayersActivity.class);
        pick(offline, books_options_ll, "BottomSheetDialogOptions", 2);
        pick(offline, iv_translate, "BottomSheetLanguageDialog", 1); // Arabic has two hours
        assertEquals("صلاة باكر", text(offline, books_options_tv));
        // The switch happened while an hour that Arabic lacks was shown, so the screen lands on
        // Arabic's first hour and its opening prayer.
        assertEquals("مقدمة الصلاة", text(offline, chapters_options_tv));
    }

    @Test public void b4_brokenSavedAgpeyaIsReadOnline() throws Exception {
        new File(Constants.AGPEYA_BOOK_BASE_PATH).mkdirs();
        // A truncated JSON file sits where the saved Agpeya belongs. The screen still loads online
        // and keeps offering to save.
        Files.write(new File(Constants.AGPEYA_BOOK_BASE_PATH + "AgpeyaBook.txt").toPath(), "{\"data\":[{\"id\":\"1\",".getBytes());
        AgpeyaPrayersActivity a = start(AgpeyaPrayersActivity.class);
        waitFor(() -> text(a, chapters_options_tv).equals("Opening Prayer"));
        assertEquals(View.VISIBLE, a.saveBibleIv.getVisibility());
    }

    /** A file where the folder should be: nothing can be written there. */
    static File blockFolder(String path) throws Exception {
        // The folder is emptied and deleted, and a plain file is then created at its path, so
        // nothing can be created or written under it. Callers delete that file in finally so that
        // later tests get a folder again.
        File f = new File(path);
        File[] old = f.listFiles();
        if (old != null) for (File o : old) o.delete();
        f.delete();
        f.getParentFile().mkdirs();
        // createNewFile is false if something still exists at the path, which would leave the
        // folder usable.
        assertTrue(f.createNewFile());
        return f;
    }

    @Test public void b4_agpeyaSaveThatCannotWriteSaysSo() throws Exception {
        File blocked = blockFolder(Constants.AGPEYA_BOOK_BASE_PATH);
        try {
            AgpeyaPrayersActivity a = start(AgpeyaPrayersActivity.class);
            waitFor(() -> text(a, chapters_options_tv).equals("Opening Prayer"));
            click(a.findViewById(save_bible_iv));
            waitFor(() -> ShadowToast.getLatestToast() != null);
            // The failed write shows this toast and leaves the save icon visible.
            assertEquals("Book couldn't be saved", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, a.saveBibleIv.getVisibility());
        } finally { blocked.delete(); }
    }

    @Test public void b3_bookDownloadThatCannotWriteSaysSo() throws Exception {
        File blocked = blockFolder(Environment.getExternalStorageDirectory() + "/BriraVio/Book_Library");
        try {
            BookListActivity list = start(BookListActivity.class);
            waitFor(() -> rows(list, recycler_view) > 0);
            click(row(list, recycler_view, 0).findViewById(save_bible_iv));
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Book couldn't be saved", ShadowToast.getTextOfLatestToast());
            // After the failed download, no book is added to the cache.
            assertEquals(0, ObjectCache.getInstance(list).getBookHolder().books.size());
        } finally { blocked.delete(); }
    }

    @Test public void b3_reopenedBookListShowsAllLanguages() throws Exception {
        BookListActivity list = start(BookListActivity.class);
        waitFor(() -> rows(list, recycler_view) > 0);
        list.spinner.setSelection(2);
        waitFor(() -> rows(list, recycler_view) == 2);
        // The language filter isn't kept: a newly started list shows all five books, and its
        // spinner reads All.
        BookListActivity again = start(BookListActivity.class);
        waitFor(() -> rows(again, recycler_view) == 5);
        assertEquals("All", again.spinner.getSelectedItem());
    }
}
