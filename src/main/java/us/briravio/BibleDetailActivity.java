/*
 * Shows one bible's text chapter by chapter, read from a downloaded JSON file when one exists and
 * from the REST API otherwise. It lets the reader pick testament, book and chapter, highlight or
 * annotate verses, change text size and dark mode, share a link, and hear verses read aloud.
 * onCreate chooses the source, and both paths meet in onBibleFetched, which refreshes the book,
 * chapter and verse lists and the selection positions before drawUI and setupChildRecycler redraw
 * the labels and the verse list. Each picker writes its new position and id into the shared fields
 * before it reloads, so getBibleContent requests whatever bookId and chapterId are current.
 * Text-to-speech reads one verse per utterance and chains to the next through the utterance
 * listener, using recyclerItemPosition as the cursor.
 */
package us.briravio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.BibleContentAdapter;
import us.briravio.models.BibleContentResponse;
import us.briravio.models.BiblesItem;
import us.briravio.models.BooksItem;
import us.briravio.models.ChaptersItem;
import us.briravio.models.VersesItem;
import us.briravio.models.local.Bible;
import us.briravio.models.local.HighLightsModel;
import us.briravio.models.response.ItemsItem;
import us.briravio.utils.Constants;
import us.briravio.utils.DynamicLinkHelper;
import us.briravio.utils.ObjectCache;
import us.briravio.utils.Utils;
import us.briravio.views.BottomSheetSizesDialog;
import us.briravio.views.BottomSheetTextSelection;
import us.briravio.views.CustomBottomSheetDialog;

public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    @BindView(R.id.chapters_options_tv)
    TextView chapterOptionsTv;

    @BindView(R.id.books_options_tv)
    TextView bookOptionsTv;

    @BindView(R.id.book_testament_tv)
    TextView bookTestamentTv;

    @BindView(R.id.bible_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.book_testament_container)
    LinearLayout bookTestamentContainer;

    @BindView(R.id.top_toolbar)
    RelativeLayout topToolbar;

    @BindView(R.id.iv_speech)
    ImageView speechIv;

    @BindView(R.id.chapters_options_ll)
    LinearLayout chapterOptionsll;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.empty_view)
    RelativeLayout emptyView;

    @BindView(R.id.bottom_child_container_ll)
    LinearLayout bottomChildContainer;

    RestService api;
    /**
     * Intent extra key under which createSimpleIntent stores the BiblesItem and onCreate reads it
     * back.
     */
    private static String BIBLE_ITEM = "BIBLE_ITEM";
    /**
     * Every book of the bible, in source order; the testament picker slices it into
     * testamentBooks.
     */
    private ArrayList<BooksItem> booksItemList = new ArrayList<>();
    private ArrayList<ChaptersItem> chapterItemList = new ArrayList<>();
    private ArrayList<VersesItem> versesItemList = new ArrayList<>();
    /**
     * The slice of booksItemList for the selected testament: entries 0 to 38 for position 0,
     * entries from 39 on for position 1. It stays null until books arrive, and the book picker and
     * drawUI check for that.
     */
    private ArrayList<BooksItem> testamentBooks;
    /**
     * Exactly two entries, so selectedTestamentPosition is 0 or 1. The ids "0" and "1" match those
     * positions.
     */
    private ArrayList<BooksItem> testamentList = new ArrayList<>();
    private BiblesItem bibleItem;
    private boolean isDark = false;
    private float textSize = 24;
    private String bookId = "";
    /**
     * Set only when the intent carries a bible. It names the local file, the API request and the
     * highlight filter.
     */
    private String bibleId;
    /**
     * An empty string sends the API request without a chapter. onBibleFetched then fills in the
     * first chapter's id from the reply.
     */
    private String chapterId = "";
    /**
     * Position in testamentBooks, for drawUI and for the offline lookups alike.
     */
    private int bookSelectedPosition = 0;
    private int chapterSelectedPosition = 0;
    private int selectedTextSizePosition = 0;
    private int selectedTestamentPosition = 0;
    /**
     * Created once by the first setupChildRecycler call with verses. Later loads reuse it through
     * updateData.
     */
    private BibleContentAdapter adapter;
    /**
     * Index of the verse being spoken, or the next one to speak. It is reset to 0 on every reload
     * and after the last verse finishes.
     */
    private int recyclerItemPosition = 0;
    private TextToSpeech tts;
    /**
     * The whole parsed local file. The offline branch of the testament picker indexes its books
     * directly.
     */
    private Bible offlineBibleBook;
    /**
     * True once the local file has been parsed. Pickers check it to decide between reading from
     * memory and calling getBibleContent.
     */
    private boolean isHaveLocalFile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible_detail);
        ButterKnife.bind(this);

        // The text size preference is stored as a string, so "24" parses to 24.0f. Dark mode is a
        // separate boolean preference.
        api = MyApp.getApi();
        String textSizeStr = Utils.getPrefValue(this, "textSize", "24");
        textSize = Float.parseFloat(textSizeStr);
        isDark = Utils.getBoolValue(this, "isDark", false);
        bibleItem = getIntent().getParcelableExtra(BIBLE_ITEM);

        // Without a bible extra, the screen shows only the empty view on a light background. The
        // TTS engine is not created, so onInit never runs on this path.
        if (bibleItem == null) {
            isDark = false;
            changeCardBackground();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.requestFocus();
            emptyView.requestLayout();
        } else {
            // The engine starts asynchronously and reports back through onInit on this activity.
            tts = new TextToSpeech(this, this);
            bibleId = bibleItem.getId();
            changeCardBackground();

            // For the "ar" language code, fixed Arabic labels are used instead of the localized
            // string resources. Either way, index 0 is the old testament and index 1 the new.
            if (bibleItem.getLanguageCode().equalsIgnoreCase("ar")) {
                testamentList.add(new BooksItem(" العهد القديم", "0"));
                testamentList.add(new BooksItem("العهد الجديد", "1"));
            } else {
                testamentList.add(new BooksItem(getResources().getString(R.string.old_testament), "0"));
                testamentList.add(new BooksItem(getResources().getString(R.string.new_testament), "1"));
            }

            // A downloaded copy of this bible is read from disk instead of the API
            if (checkBibleExists(bibleId)) {
                progressBar.setVisibility(View.VISIBLE);
                // For a bibleId of "abc", the path is BIBLE_BOOK_BASE_PATH followed by
                // "Bibleabc.txt", which is the same rule checkBibleExists applies.
                String path = Constants.BIBLE_BOOK_BASE_PATH + "Bible" + bibleId + ".txt";

                try {
                    FileInputStream fIn = new FileInputStream(new File(path));
                    InputStreamReader isr = new InputStreamReader(fIn);
                    BufferedReader buffreader = new BufferedReader(isr);
                    String readString;
                    StringBuilder stringBuilder = new StringBuilder();
                    // Lines are joined with no separator, because readLine drops the line endings
                    // and Gson does not need them between JSON tokens.
                    while ((readString = buffreader.readLine()) != null) {
                        stringBuilder.append(readString);
                    }
                    fIn.close();
                    String jsonStr = stringBuilder.toString();
                    // The flag is set before parsing, so the pickers take the offline branches
                    // from here on.
                    isHaveLocalFile = true;
                    offlineBibleBook = new Gson().fromJson(jsonStr, Bible.class);
                    // This opens the first book and first chapter, since both positions are still
                    // 0 here. onBibleFetched then recomputes the book selection within the
                    // testament slice.
                    onBibleFetched(offlineBibleBook.getBooks(), offlineBibleBook.getBooks().get(bookSelectedPosition).getChapters(), offlineBibleBook.getBooks().get(bookSelectedPosition).getChapters().get(chapterSelectedPosition).getVerses());
                    progressBar.setVisibility(View.GONE);
                } catch (FileNotFoundException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                } catch (IOException e) {
                    progressBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                // No local copy exists, so bookId and chapterId are still empty and the first API
                // call asks for the bible's default content.
                getBibleContent();
            }
        }
    }


    /**
     * Only the file's existence is checked, not its contents. The same test lets the testament
     * picker open while offline.
     */
    public boolean checkBibleExists(String bibleId) {
        String path = Constants.BIBLE_BOOK_BASE_PATH + "Bible" + bibleId + ".txt";
        return new File(path).exists();
    }

    /**
     * Each argument may be null. A null or empty books or chapters list keeps the current list and
     * selection, while verses always replace the shown list, null included. This is how pickers
     * refresh only the levels that changed.
     */
    private void onBibleFetched(ArrayList<BooksItem> books, ArrayList<ChaptersItem> chapters, ArrayList<VersesItem> verses) {

        if (books != null && books.size() > 0) {
            booksItemList.clear();
            booksItemList.addAll(books);
            // The testament slice is rebuilt from the new books. At position 1 it covers entries
            // 39 to the end, so the list needs more than 39 books; at position 0 it needs at least
            // 39.
            if (selectedTestamentPosition == 0) {
                testamentBooks = new ArrayList<>(books.subList(0, 39));
            } else {
                testamentBooks = new ArrayList<>(books.subList(39, books.size()));
            }
            // A new book list always returns the selection to the first book of the current
            // testament.
            bookSelectedPosition = 0;
            bookId = testamentBooks.get(0).getId();
        }

        if (chapters != null && chapters.size() > 0) {
            // The caller's list is kept by reference, not copied.
            chapterItemList = chapters;
            chapterSelectedPosition = 0;
            chapterId = chapterItemList.get(0).getId();
        }
        versesItemList = verses;
        // This marks the verses that have saved highlights before the adapter receives them.
        versesItemList = getVersesItemList(versesItemList);
        drawUI();
        setupChildRecycler();
    }

    /**
     * Builds the intent for opening this screen. The BiblesItem travels as a parcelable extra
     * under BIBLE_ITEM.
     */
    public static Intent createSimpleIntent(Context context, BiblesItem bible) {
        Intent intent = new Intent(context, BibleDetailActivity.class);
        intent.putExtra(BIBLE_ITEM, bible);
        return intent;
    }

    private void getBibleContent() {
        progressBar.setVisibility(View.VISIBLE);
        // Passing false shows the disabled voice icon while content loads. speakOut switches it
        // back when reading starts.
        changeVoiceIcon(false);
        api.getBibleContent(bibleId, bookId, chapterId, new Callback<BibleContentResponse>() {
            @Override
            public void success(BibleContentResponse content, Response response) {
                progressBar.setVisibility(View.GONE);
                // A reply is applied when any of the three lists is present, and onBibleFetched
                // handles whichever ones are null. A failed call only hides the progress bar and
                // leaves the current content in place.
                if (content.getBooks() != null || content.getChapters() != null || content.getVerses() != null) {
                    onBibleFetched(content.getBooks(), content.getChapters(), content.getVerses());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Each label is set only when its list has entries, and the current position indexes into that
     * list. The positions must therefore be kept within their lists' bounds.
     */
    private void drawUI() {

        if (testamentBooks != null && testamentBooks.size() != 0) {
            bookOptionsTv.setText(testamentBooks.get(bookSelectedPosition).getName());
        }

        if (chapterItemList.size() != 0) {
            chapterOptionsTv.setText(chapterItemList.get(chapterSelectedPosition).getChapterNo());
        }

        if (testamentList.size() != 0) {
            bookTestamentTv.setText(testamentList.get(selectedTestamentPosition).getName());
        }
    }

    // Marks verses of the current chapter that have saved highlights
    private ArrayList<VersesItem> getVersesItemList(ArrayList<VersesItem> versesItemList) {
        // Highlights are read from the ObjectCache store on every chapter load.
        ObjectCache cache = ObjectCache.getInstance(this);
        ArrayList<HighLightsModel> highlightsList = cache.getHighlights().highLightsList;
        ArrayList<VersesItem> highlightingList = new ArrayList<>();

        // With no verses or no saved highlights, the list comes back unchanged.
        if (versesItemList == null || highlightsList == null || highlightsList.size() == 0) {
            return versesItemList;
        }

        for (int i = 0; i < highlightsList.size(); i++) {
            if (highlightsList.get(i).getVersesItem().getBibleId().equals(bibleId) && highlightsList.get(i).getVersesItem().getChapterId().equals(chapterId)) {
                highlightingList.add(highlightsList.get(i).getVersesItem());
            }
        }

        // Every verse is compared against every matching highlight, so the cost is verses times
        // highlights for the chapter. A verse with a null verse number never matches.
        for (int i = 0; i < versesItemList.size(); i++) {
            for (int j = 0; j < highlightingList.size(); j++) {
                if (versesItemList.get(i).getVerseNo() != null && versesItemList.get(i).getVerseNo().equals(highlightingList.get(j).getVerseNo())) {
                    versesItemList.get(i).setHasChecked(true);
                    versesItemList.get(i).setStartPos(highlightingList.get(j).getStartPos());
                    versesItemList.get(i).setEndPos(highlightingList.get(j).getEndPos());
                }
            }
        }
        return versesItemList;
    }

    /**
     * Any reading in progress is stopped and the read-aloud cursor goes back to the first verse,
     * because the verse list is about to change.
     */
    private void setupChildRecycler() {

        if (tts != null) {
            tts.stop();
            recyclerItemPosition = 0;
        }

        // An empty chapter forces the light background on screen, but the isDark preference itself
        // is left unchanged.
        if (versesItemList == null || versesItemList.size() == 0) {
            isDark = false;
            changeCardBackground();
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Arabic text is laid out right to left. The setLayoutDirection call needs API 17
        // (JELLY_BEAN_MR1) or later.
        if (bibleItem.getLanguageCode().equalsIgnoreCase("ar")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        // The adapter is built once with the current dark mode and text size. Later loads only
        // swap its data, and changeCardBackground and the text size picker update it afterwards.
        if (adapter != null) {
            adapter.updateData(versesItemList);
        } else {
            final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            adapter = new BibleContentAdapter(this, versesItemList, isDark, textSize);
            adapter.setListener(new BibleContentAdapter.BibleContentItemListener() {
                @Override
                public void onItemClicked(VersesItem versesItem, int position) {
                }

                @Override
                public void onTextSelected(VersesItem versesItem, String selectedText, int action, int startPos, int endPos) {
                    // HIGHLIGHTS saves a highlight, any other action opens the note dialog
                    if (action == BibleContentAdapter.HIGHLIGHTS) {
                        Date currentTime = new Date(System.currentTimeMillis());
                        String bibleContentId = bibleItem.getTitle();
                        String bookName = testamentBooks.get(bookSelectedPosition).getName();
                        String chapterNo = chapterItemList.get(chapterSelectedPosition).getChapterNo();
                        versesItem.setEndPos(endPos);
                        versesItem.setStartPos(startPos);

                        if (!TextUtils.isEmpty(bookName) || TextUtils.isEmpty(chapterNo)) {
                            // The label reads as book, chapter:verse, then the bible title. For
                            // example, book "X", chapter "3" and verse "16" in bible "T" give "X
                            // 3:16 T".
                            HighLightsModel model = new HighLightsModel(bookName + " " + chapterNo + ":" + versesItem.getVerseNo() + " " + bibleContentId, chapterNo, currentTime, selectedText, "", versesItem);
                            ObjectCache.getInstance(BibleDetailActivity.this).saveHighlights(model);
                            Toast.makeText(BibleDetailActivity.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        openSaveTextBottomSheetDialog(versesItem, selectedText);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Lists the books of the selected testament with the current book preselected. Nothing opens
     * until testamentBooks has entries.
     */
    private void openBooksOptionsBottomSheetDialog() {


        if (testamentBooks == null || testamentBooks.size() == 0) {
            return;
        }
        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("selectedPosition", bookSelectedPosition);
        bundle.putParcelableArrayList("data", testamentBooks);
        bundle.putSerializable("TYPE", CustomBottomSheetDialog.BOTTOM_SHEET_TYPES.BIBLE_BOOK);
        bottomSheetDialog.setArguments(bundle);
        bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheetDialogOptions");
        bottomSheetDialog.setListener(new CustomBottomSheetDialog.SizeDialogListener() {
            @Override
            public void onAgpeyaItemSelected(ItemsItem itemsItem, int position) {

            }

            @Override
            public void onBooksItemSelected(BooksItem booksItem, int position) {
                // The position is the row picked in testamentBooks.
                bookSelectedPosition = position;
                bookId = booksItem.getId();
                // Clearing chapterId makes the API return the first chapter of the new book.
                chapterId = "";
                if (!isHaveLocalFile) {
                    getBibleContent();
                } else {
                    // Offline, the new book's chapters and its first chapter's verses come from
                    // testamentBooks. Passing null for books keeps the testament slice as it is.
                    onBibleFetched(null, testamentBooks.get(bookSelectedPosition).getChapters(), testamentBooks.get(bookSelectedPosition).getChapters().get(0).getVerses());
                }
            }

            @Override
            public void onChaptersItemSelected(ChaptersItem chaptersItem, int position) {

            }
        });
    }

    /**
     * Lists the chapters of the current book with the current chapter preselected. It returns
     * early when no chapters are loaded.
     */
    private void openChapterOptionsBottomSheetDialog() {


        if (chapterItemList == null || chapterItemList.size() == 0) {
            return;
        }

        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("selectedPosition", chapterSelectedPosition);
        bundle.putParcelableArrayList("data", chapterItemList);
        bundle.putSerializable("TYPE", CustomBottomSheetDialog.BOTTOM_SHEET_TYPES.BIBLE_CHAPTER);
        bottomSheetDialog.setArguments(bundle);
        bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheetBookDialogOptions");
        bottomSheetDialog.setListener(new CustomBottomSheetDialog.SizeDialogListener() {
            @Override
            public void onAgpeyaItemSelected(ItemsItem itemsItem, int position) {
            }

            @Override
            public void onBooksItemSelected(BooksItem booksItem, int position) {

            }

            @Override
            public void onChaptersItemSelected(ChaptersItem chaptersItem, int position) {
                chapterSelectedPosition = position;
                chapterId = chaptersItem.getId();
                if (!isHaveLocalFile) {
                    getBibleContent();
                } else {
                    // Only the verses change here. Passing null for books and chapters keeps the
                    // current lists, and the chosen chapterSelectedPosition stays in place for
                    // drawUI.
                    onBibleFetched(null, null,
                            testamentBooks.get(bookSelectedPosition).getChapters().get(chapterSelectedPosition).getVerses());
                }

            }
        });
    }


    private void openTestamentOptionsBottomSheetDialog() {

        if (testamentList == null || testamentList.size() == 0) {
            return;
        }

        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("selectedPosition", selectedTestamentPosition);
        bundle.putParcelableArrayList("data", testamentList);
        // The testament picker reuses the BIBLE_BOOK type, so the pick arrives in
        // onBooksItemSelected. Position 0 is the old testament and 1 the new.
        bundle.putSerializable("TYPE", CustomBottomSheetDialog.BOTTOM_SHEET_TYPES.BIBLE_BOOK);
        bottomSheetDialog.setArguments(bundle);
        bottomSheetDialog.show(getSupportFragmentManager(), "BottomSheetDialogTestamentOptions");
        bottomSheetDialog.setListener(new CustomBottomSheetDialog.SizeDialogListener() {
            @Override
            public void onAgpeyaItemSelected(ItemsItem itemsItem, int position) {

            }

            @Override
            public void onBooksItemSelected(BooksItem booksItem, int position) {
                selectedTestamentPosition = position;
                if (selectedTestamentPosition == 0) {
                    // The slice is taken from booksItemList, so books must already be loaded
                    // before this dialog can change testament.
                    testamentBooks = new ArrayList<>(booksItemList.subList(0, 39));
                } else {
                    testamentBooks = new ArrayList<>(booksItemList.subList(39, booksItemList.size()));
                }
                bookSelectedPosition = 0;
                bookId = testamentBooks.get(0).getId();
                chapterId = "";
                if (!isHaveLocalFile) {
                    getBibleContent();
                } else {
                    chapterSelectedPosition = 0;
                    if (selectedTestamentPosition == 0) {
                        bookSelectedPosition = 0;
                    } else {
                        // Offline, the first book of the new testament is read from the full book
                        // list, at index 0 or 39. onBibleFetched then resets bookSelectedPosition
                        // to 0 within the rebuilt slice.
                        bookSelectedPosition = 39;
                    }
                    onBibleFetched(offlineBibleBook.getBooks(), offlineBibleBook.getBooks().get(bookSelectedPosition).getChapters(),
                            offlineBibleBook.getBooks().get(bookSelectedPosition).getChapters().get(chapterSelectedPosition).getVerses());
                }
            }

            @Override
            public void onChaptersItemSelected(ChaptersItem chaptersItem, int position) {
            }
        });
    }

    /**
     * A note stores the user's typed description with the selected text, while a highlight stores
     * an empty description. Notes are saved through saveNotes rather than saveHighlights.
     */
    private void openSaveTextBottomSheetDialog(final VersesItem item, final String selectionText) {
        BottomSheetTextSelection noteDialog = new BottomSheetTextSelection();
        Bundle bundle = new Bundle();
        noteDialog.setArguments(bundle);
        noteDialog.show(getSupportFragmentManager(), "BottomSheetSaveTextSizeDialog");
        noteDialog.setListener(description -> {
            // Book and chapter are read when the description arrives, not when the dialog opens.
            String bibleContentId = bibleItem.getTitle();
            Date currentTime = new Date(System.currentTimeMillis());
            String bookName = testamentBooks.get(bookSelectedPosition).getName();
            String chapterNo = chapterItemList.get(chapterSelectedPosition).getChapterNo();
            if (TextUtils.isEmpty(bookName) && !TextUtils.isEmpty(chapterNo)) {
                Toast.makeText(this, "Ooops, Something wen't wrong", Toast.LENGTH_SHORT).show();
            } else {
                HighLightsModel model = new HighLightsModel(bookName + " " + chapterNo + ":" + item.getVerseNo() + " " + bibleContentId, chapterNo, currentTime, selectionText, description, item);
                ObjectCache.getInstance(this).saveNotes(model);
                Toast.makeText(this, "Successfully Saved", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void openTextSizeBottomSheetDialog() {
        // The offered sizes are 15 to 34, which makes 20 entries.
        ArrayList<String> fontList = new ArrayList<>();
        for (int i = 15; i < 35; i++) {
            fontList.add(String.valueOf(i));
        }

        if (fontList.size() == 0) return;
        BottomSheetSizesDialog sizesDialog = new BottomSheetSizesDialog();

        // The stored size is truncated to an int and looked up in the list. For example, 24.0f
        // becomes "24" at position 9. A size outside 15 to 34 keeps the previous
        // selectedTextSizePosition.
        for (int i = 0; i < fontList.size(); i++) {
            if (fontList.get(i).equals(String.valueOf((int) textSize))) {
                selectedTextSizePosition = i;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("selectedPosition", selectedTextSizePosition);
        bundle.putStringArrayList("data", fontList);

        sizesDialog.setArguments(bundle);
        sizesDialog.show(getSupportFragmentManager(), "BottomSheetTextSizeDialog");
        sizesDialog.setListener((size, position) -> {
            // The chosen size is saved as a string, which matches how onCreate parses it back.
            Utils.savePrefs(BibleDetailActivity.this, "textSize", size);
            textSize = Float.parseFloat(size);
            if (adapter != null) {
                adapter.changeTextSize(Float.parseFloat(size));
            }
        });
    }

    @OnClick({R.id.chapters_options_ll, R.id.books_options_ll, R.id.iv_brighness, R.id.share, R.id.back, R.id.book_testament_container, R.id.iv_speech, R.id.iv_font})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.books_options_ll:
                openBooksOptionsBottomSheetDialog();
                break;
            case R.id.chapters_options_ll:
                openChapterOptionsBottomSheetDialog();
                break;
            case R.id.book_testament_container:
                // The testament picker opens when online or when a local copy exists. Otherwise an
                // alert about the missing connection is shown instead.
                if (Utils.haveConnection(this)) {
                    openTestamentOptionsBottomSheetDialog();
                } else {
                    if (checkBibleExists(bibleId)) {
                        openTestamentOptionsBottomSheetDialog();
                    } else {
                        buildAlertDialog();
                    }
                }
                break;
            case R.id.iv_brighness:
                // The toggle is saved immediately, so the next launch starts in the same mode.
                isDark = !isDark;
                Utils.saveBooleanPrefs(this, "isDark", isDark);
                changeCardBackground();
                break;
            case R.id.share:
                onShareClicked();
                break;
            case R.id.iv_font:
                openTextSizeBottomSheetDialog();
                break;
            case R.id.iv_speech:
                // Reading aloud requires API 21 (LOLLIPOP), because speakOut uses the speak
                // overload that takes a Bundle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (versesItemList != null && versesItemList.size() > 0) {
                        speakOut();
                    }
                }
                break;
        }
    }


    /**
     * The panel is recolored only when its background is a GradientDrawable. Its color is changed
     * in place, and the adapter, once it exists, is told the mode too.
     */
    private void changeCardBackground() {
        Drawable bgDrawable = bottomChildContainer.getBackground();
        if (isDark) {
            if (bgDrawable instanceof GradientDrawable) {
                GradientDrawable shapeDrawable = (GradientDrawable) bgDrawable;
                shapeDrawable.setColor(ContextCompat.getColor(this, R.color.black));
            }
            if (adapter != null) {
                adapter.changeBrightness(true);
            }
        } else {
            if (bgDrawable instanceof GradientDrawable) {
                GradientDrawable shapeDrawable = (GradientDrawable) bgDrawable;
                shapeDrawable.setColor(ContextCompat.getColor(this, R.color.white));
            }
            if (adapter != null) {
                adapter.changeBrightness(false);
            }
        }
    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The voice language comes from the bible's language code, for example "ar" becomes
            // new Locale("ar").
            Locale locale = new Locale(bibleItem.getLanguageCode());
            int result = tts.setLanguage(locale);
            // The progress callbacks run off the main thread, so each one switches to the UI
            // thread before touching views or the cursor.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    runOnUiThread(() -> {
                        moveView();
                    });
                }

                @Override
                public void onDone(String utteranceId) {
                    // Continue with the next verse until the end of the chapter
                    runOnUiThread(() -> {
                        recyclerItemPosition++;
                        if (recyclerItemPosition == versesItemList.size()) {
                            recyclerItemPosition = 0;
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                speakOut();
                            }
                        }
                    });
                }

                @Override
                public void onError(String utteranceId) {
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), "Oops sorry ! Text to Speech failed ", Toast.LENGTH_SHORT).show();
                    });
                }
            });

            // An unsupported language is only reported. The speech button stays visible, unlike
            // the init failure branch below.
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(getApplicationContext(), "Language not supported", Toast.LENGTH_SHORT).show();
            }
        } else {
            speechIv.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Init failed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * This method toggles playback: if the engine is speaking, it stops, and if it is idle, it
     * speaks the verse at recyclerItemPosition. QUEUE_FLUSH drops anything queued, so only one
     * verse is pending at a time.
     */
    private void speakOut() {
        Bundle bundle = new Bundle();
        // The id joins the cursor and the first verse's id, for example position 2 with verse id
        // "v1" gives "UniqueID2v1". The utterance id argument to speak is the fixed "content".
        bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID" + recyclerItemPosition + versesItemList.get(0).getId());
        if (!tts.isSpeaking()) {
            changeVoiceIcon(true);
            tts.speak(versesItemList.get(recyclerItemPosition).getContent(), TextToSpeech.QUEUE_FLUSH, bundle, "content");
        } else {
            changeVoiceIcon(false);
            tts.stop();
        }
    }

    /**
     * Scrolls one row past the verse being read, for example to row 3 while verse 2 is spoken.
     */
    public void moveView() {
        runOnUiThread(() -> {
            if (recyclerItemPosition < versesItemList.size()) {
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, recyclerItemPosition + 1);
            } else {
                recyclerItemPosition = 0;
            }
        });
    }


    @Override
    public void onDestroy() {
        // tts is null when the screen opened without a bible. When it exists, the engine is
        // stopped and released before the activity goes away.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }


    /**
     * true shows the volume icon used while reading; false shows the disabled icon.
     */
    private void changeVoiceIcon(boolean isStopping) {
        if (isStopping) {
            speechIv.setImageResource(R.drawable.ic_volume);
        } else {
            speechIv.setImageResource(R.drawable.ic_voice_disable);
        }
    }

    private void onShareClicked() {
        // The link is built asynchronously, and the share chooser opens only when the callback
        // delivers the short link.
        DynamicLinkHelper.getInstance().generateHymnLink("bible-content", bibleItem.getTitle(), shortLink -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this " + bibleItem.getTitle() + " Content from BriraVio : " + shortLink);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share Text"));
        });
    }

    /**
     * The OK button has an empty handler, so it only dismisses the dialog.
     */
    private void buildAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet Connection!");
        builder.setMessage("Please check your internet connection");
        builder.setPositiveButton("OK", (dialog, which) -> {
        });
        builder.show();
    }
}
