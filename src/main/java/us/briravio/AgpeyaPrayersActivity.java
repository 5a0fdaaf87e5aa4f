/*
 * Shows Agpeya prayers one chapter at a time, read either from a book saved as JSON on local
 * storage or from the REST service, and lets the user pick the hour, chapter, text size, language
 * and dark mode. onCreate chooses the source: offline it builds the language, hour and chapter
 * lists from the parsed book, online it asks the service for them, and both paths end in
 * onAgpeyaFetched, which stores the lists, resets the selections and redraws. The selection
 * indexes and lists are shared fields that the bottom-sheet dialogs read and update, after which
 * setupChildRecycler hands the one selected chapter to the adapter and drawUI refreshes the two
 * labels. Saving downloads the whole book after storage permissions are granted and writes it in a
 * background task, and offline mode uses that file from the next start.
 */
package us.briravio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.google.gson.JsonParseException;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.AgpeyaPrayersAdapter;
import us.briravio.models.BooksItem;
import us.briravio.models.Language;
import us.briravio.models.local.AgpeyaOfflineBookItem;
import us.briravio.models.local.HoursItem;
import us.briravio.models.local.OfflineAgpeyaBook;
import us.briravio.models.response.AgpeyaReading;
import us.briravio.models.response.ChaptersItem;
import us.briravio.models.response.ItemsItem;
import us.briravio.utils.Constants;
import us.briravio.utils.DynamicLinkHelper;
import us.briravio.utils.Utils;
import us.briravio.views.BottomSheetLanguageDialog;
import us.briravio.views.BottomSheetMusicDialog;
import us.briravio.views.BottomSheetSizesDialog;
import us.briravio.views.CustomBottomSheetDialog;

public class AgpeyaPrayersActivity extends AppCompatActivity {

    //    List
    private ArrayList<ChaptersItem> chapterList = new ArrayList<>();
    /**
     * Hour titles for the current language; offline their ids are the hour's index as a string,
     * online they come from the service items and are sent back to fetch that hour's chapters.
     */
    private ArrayList<ItemsItem> bookHourList = new ArrayList<>();
    /**
     * Mirrors chapterList as one item per chapter, with the index as id and the chapter's title,
     * so the chapter dialog can list them; it must be rebuilt whenever chapterList changes.
     */
    private ArrayList<ItemsItem> chapterItemList = new ArrayList<>();
    private ArrayList<Language> languagesList = new ArrayList<>();

    /**
     * Index of the chosen hour in bookHourList, and offline also in the stored book's hours for
     * the selected language.
     */
    private int selectedPosition = 0;
    /**
     * Index into both chapterList and chapterItemList; only that one chapter is shown.
     */
    private int selectedChapterPosition = 0;
    /**
     * Index of the current size in the 15 to 34 list offered by the size dialog.
     */
    private int selectedTextSizePosition = 0;
    /**
     * Position preselected in the language dialog, found again by matching languageCode each time
     * the dialog opens.
     */
    private int selectedLanguagePosition = 0;

    private boolean isDark = false;
    /**
     * Set in onCreate from whether the saved book loaded; decides whether hour and language
     * changes read the stored book or call the service.
     */
    private boolean isOffline;

    /**
     * Replaced in onCreate by the saved preference, which is stored as text such as "24" and
     * parsed back.
     */
    private float textSize = 24;
    /**
     * Language sent to the service and matched, ignoring case offline, against the stored book's
     * language codes; "ar" switches the list to right-to-left.
     */
    private String languageCode = "en";

    /**
     * Created by the first setupChildRecycler call that has chapters; later calls only swap its
     * data, and null means no chapter has been shown yet.
     */
    private AgpeyaPrayersAdapter agpeyaPrayersAdapter;
    /**
     * The parsed stored book offline, or the downloaded book after saving; indexed by
     * selectedLanguagePos and selectedPosition.
     */
    private OfflineAgpeyaBook agpeyaOfflineBook;
    /**
     * Index into the stored book's language data for the current language code, used to look up
     * hours and chapters offline.
     */
    private int selectedLanguagePos;

    /**
     * Shared REST client from the application, used for all three service calls here.
     */
    private RestService api = MyApp.getApi();

    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.child_recycler_view)
    RecyclerView childRecyclerView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.books_options_tv)
    TextView bookHourTv;
    @BindView(R.id.chapters_options_tv)
    TextView chapterOptionsTv;
    @BindView(R.id.bottom_child_container_ll)
    LinearLayout bottomChildContainer;
    @BindView(R.id.chapters_options_ll)
    LinearLayout chapterOptionsContainer;
    @BindView(R.id.save_bible_iv)
    ImageView saveBibleIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agpeya_prayers);
        ButterKnife.bind(this);

        // Preferences hold the size as a string; with none saved it is "24".
        textSize = Float.parseFloat(Utils.getPrefValue(this, "textSize", "24"));
        isDark = Utils.getBoolValue(this, "isDark", false);
        // Runs before any adapter exists, so only the card background changes here.
        changeCardBackground();
        languageCode = Utils.getPrefValue(this, "languageCode", "en");

        if (checkBibleExists()) {
            isOffline = true;
            saveBibleIv.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Lines are joined without their line breaks; Gson's default output is a single line,
            // and breaks between JSON tokens are only whitespace.
            StringBuilder text = new StringBuilder();
            String bookPath = Constants.AGPEYA_BOOK_BASE_PATH + "AgpeyaBook.txt";
            try {
                FileInputStream fis = new FileInputStream(new File(bookPath));
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                fis.close();
                String response = text.toString();
                agpeyaOfflineBook = new Gson().fromJson(response, OfflineAgpeyaBook.class);
                // An empty file parses to null; it is no book either.
                if (agpeyaOfflineBook == null || agpeyaOfflineBook.getData() == null)
                    throw new JsonParseException("No Agpeya book in " + bookPath);
                // These locals shadow the fields; onAgpeyaFetched swaps them in after clearing the
                // old lists.
                ArrayList<ChaptersItem> chapterList = new ArrayList<>();
                ArrayList<ItemsItem> bookHourList = new ArrayList<>();
                ArrayList<Language> languagesList = new ArrayList<>();

                // Every language becomes an entry in the language list, but hours and chapters
                // come only from the one whose code matches languageCode; for a book with codes
                // "en" and "ar" and languageCode "ar", selectedLanguagePos becomes 1.
                for (int i = 0; i < agpeyaOfflineBook.getData().size(); i++) {
                    languagesList.add(new Language(agpeyaOfflineBook.getData().get(i).getName(), agpeyaOfflineBook.getData().get(i).getCode()));
                    if (agpeyaOfflineBook.getData().get(i).getCode().equalsIgnoreCase(languageCode)) {
                        selectedLanguagePos = i;

                        for (int j = 0; j < agpeyaOfflineBook.getData().get(i).getHours().size(); j++) {
                            bookHourList.add(new ItemsItem(String.valueOf(j), agpeyaOfflineBook.getData().get(i).getHours().get(j).getTitle()));
                        }

                        // selectedPosition is still 0 when onCreate runs, so this takes the first
                        // hour's chapters.
                        chapterList.addAll((agpeyaOfflineBook.getData().get(i).getHours().get(selectedPosition)).getChapters());

                    }
                }
                // Runs synchronously here, so the lists and labels are in place before onCreate
                // returns.
                onAgpeyaFetched(languagesList, chapterList, bookHourList);
                progressBar.setVisibility(View.GONE);

            } catch (FileNotFoundException e) {
                progressBar.setVisibility(View.GONE);
                e.printStackTrace();
            } catch (IOException e) {
                progressBar.setVisibility(View.GONE);
                e.printStackTrace();
            } catch (JsonParseException e) {
                // A saved book that does not parse is read online instead, and can be saved again.
                e.printStackTrace();
                isOffline = false;
                saveBibleIv.setVisibility(View.VISIBLE);
                fetchAgpeyaReadingsOptions();
            }
        } else {
            saveBibleIv.setVisibility(View.VISIBLE);
            isOffline = false;
            fetchAgpeyaReadingsOptions();
        }

    }

    /**
     * Offline mode starts when this file exists; onCreate goes online if its contents do not parse.
     */
    public boolean checkBibleExists() {
        return new File(Constants.AGPEYA_BOOK_BASE_PATH + "AgpeyaBook.txt").exists();
    }

    /**
     * Asks the service for the languages, hours and first chapters in languageCode; success hides
     * the progress bar through onAgpeyaFetched, and failure only hides it and keeps the current
     * lists.
     */
    private void fetchAgpeyaReadingsOptions() {
        progressBar.setVisibility(View.VISIBLE);
        api.getAgpeyaReadingsOptions(languageCode, new Callback<AgpeyaReading>() {
            @Override
            public void success(AgpeyaReading reading, Response response) {
                onAgpeyaFetched(reading.getLanguages(), reading.getChapters(), reading.getItems());
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Takes the three lists passed in: the old field lists are cleared first, then replaced by
     * reference, while chapterItemList is cleared and refilled from the new chapters, so three
     * chapters give items with ids "0", "1" and "2". Both selections go back to 0, so drawUI needs
     * at least one hour and one chapter.
     */
    private void onAgpeyaFetched(ArrayList<Language> languagesList, ArrayList<ChaptersItem> chapterList, ArrayList<ItemsItem> bookHourList) {
        progressBar.setVisibility(View.GONE);
        this.languagesList.clear();
        this.chapterList.clear();
        this.bookHourList.clear();
        this.chapterItemList.clear();

        selectedChapterPosition = 0;
        selectedPosition = 0;

        this.languagesList = languagesList;
        this.chapterList = chapterList;
        for (int i = 0; i < chapterList.size(); i++) {
            ItemsItem itemsItem = new ItemsItem(String.valueOf(i), chapterList.get(i).getTitle());
            this.chapterItemList.add(itemsItem);
        }

        this.bookHourList = bookHourList;
        drawUI();
        setupChildRecycler();
    }

    /**
     * Fetches the chapters of one hour by its service id, replaces chapterList, rebuilds
     * chapterItemList and resets to the first chapter; on failure the old chapters stay.
     */
    private void getAgpeyaReadings(String id) {
        progressBar.setVisibility(View.VISIBLE);
        api.getAgpeyaReading(id, new Callback<ArrayList<ChaptersItem>>() {
            @Override
            public void success(ArrayList<ChaptersItem> chapters, Response response) {
                progressBar.setVisibility(View.GONE);
                AgpeyaPrayersActivity.this.chapterList.clear();
                AgpeyaPrayersActivity.this.chapterItemList.clear();
                AgpeyaPrayersActivity.this.chapterList = chapters;
                selectedChapterPosition = 0;
                for (int j = 0; j < chapterList.size(); j++) {
                    ItemsItem innerItemsItem = new ItemsItem(String.valueOf(j), chapterList.get(j).getTitle());
                    chapterItemList.add(innerItemsItem);
                }
                // Both steps read only fields set above, so their order does not change the
                // screen.
                setupChildRecycler();
                drawUI();
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the chosen hour and chapter titles; both indexes must lie inside their lists.
     */
    private void drawUI() {
        bookHourTv.setText(bookHourList.get(selectedPosition).getTitle());
        chapterOptionsTv.setText(chapterItemList.get(selectedChapterPosition).getTitle());
    }

    /**
     * Colours the bottom card only when its background is a GradientDrawable, and tells the
     * adapter when one exists; called at start and whenever dark mode is toggled.
     */
    private void changeCardBackground() {
        Drawable background = bottomChildContainer.getBackground();
        if (isDark) {
            if (background instanceof GradientDrawable)
                ((GradientDrawable) background).setColor(ContextCompat.getColor(this, R.color.black));
            if (agpeyaPrayersAdapter != null)
                agpeyaPrayersAdapter.changeBrightness(true);
        } else {
            if (background instanceof GradientDrawable)
                ((GradientDrawable) background).setColor(ContextCompat.getColor(this, R.color.white));
            if (agpeyaPrayersAdapter != null)
                agpeyaPrayersAdapter.changeBrightness(false);
        }

    }

    /**
     * Shows only the selected chapter: a one-item list goes to the adapter, which is created the
     * first time and updated after. With no chapters the empty text replaces the list.
     */
    private void setupChildRecycler() {
        if (chapterList != null && chapterList.size() != 0) {
            emptyTv.setVisibility(View.GONE);
            childRecyclerView.setVisibility(View.VISIBLE);
            // A new layout manager is set on every call.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            childRecyclerView.setLayoutManager(mLayoutManager);
            // setLayoutDirection exists from API 17 on, hence the check; only "ar" is laid out
            // right-to-left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (languageCode.equals("ar"))
                    childRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                else
                    childRecyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            // For a chapterList of five and selectedChapterPosition 2, temp holds just the third
            // chapter.
            ArrayList<ChaptersItem> temp = new ArrayList<>();
            temp.add(chapterList.get(selectedChapterPosition));
            if (agpeyaPrayersAdapter != null)
                agpeyaPrayersAdapter.updateData(temp);
            else {
                // The adapter gets the dark flag and text size of this moment; later changes reach
                // it through changeBrightness and changeTextSize.
                agpeyaPrayersAdapter = new AgpeyaPrayersAdapter(getApplicationContext(), temp, isDark, textSize);
                agpeyaPrayersAdapter.setListener((item, position) -> {
                    // Audio opens only when the item has a path and a connection exists; the path
                    // is added as the last URL segment, so Uri.Builder encodes characters such as
                    // spaces. Otherwise a short toast is shown.
                    if (item.getAudioPath() != null && Utils.haveConnection(AgpeyaPrayersActivity.this)) {
                        Uri.Builder builder = new Uri.Builder();
                        builder.scheme("http")
                                .authority("audio-host.example")
                                .appendPath("uploads")
                                .appendPath("web")
                                .appendPath("agpeyareadings")
                                .appendPath(item.getAudioPath());
                        String uri = builder.build().toString();
                        openMusicBottomSheetDialog(uri);
                    } else
                        Toast.makeText(AgpeyaPrayersActivity.this, "Auido not found", Toast.LENGTH_SHORT).show();
                });
                childRecyclerView.setAdapter(agpeyaPrayersAdapter);
            }
        } else {
            emptyTv.setVisibility(View.VISIBLE);
            childRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Passes the URL under "audioPath" and shows the player sheet; its listener does nothing with
     * the result.
     */
    private void openMusicBottomSheetDialog(String uri) {
        BottomSheetMusicDialog musicDialog = new BottomSheetMusicDialog();
        Bundle bundle = new Bundle();
        bundle.putString("audioPath", uri);
        musicDialog.setArguments(bundle);
        musicDialog.show(getSupportFragmentManager(), "BottomSheetMusicDialog");
        musicDialog.setListener(isDone -> {
        });
        musicDialog.onDestroy();
    }

    /**
     * Opens the hour picker with the current index preselected; nothing opens while no hours are
     * loaded.
     */
    private void openBookHourOptionsBottomSheetDialog() {
        if (bookHourList != null && bookHourList.size() != 0) {
            bookHourTv.setText(bookHourList.get(selectedPosition).getTitle());
            CustomBottomSheetDialog hourDialog = new CustomBottomSheetDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("selectedPosition", selectedPosition);
            bundle.putParcelableArrayList("data", bookHourList);
            bundle.putSerializable("TYPE", CustomBottomSheetDialog.BOTTOM_SHEET_TYPES.AGPEYA);
            hourDialog.setArguments(bundle);
            hourDialog.show(getSupportFragmentManager(), "BottomSheetDialogOptions");
            hourDialog.setListener(new CustomBottomSheetDialog.SizeDialogListener() {

                @Override
                public void onAgpeyaItemSelected(ItemsItem item, int position) {
                    // A new hour always starts at its first chapter.
                    selectedPosition = position;
                    selectedChapterPosition = 0;
                    // Offline the chapters come straight from the stored book for the current
                    // language; online they are fetched by the item's id and arrive later through
                    // the callback.
                    if (AgpeyaPrayersActivity.this.isOffline) {
                        chapterList.clear();
                        chapterItemList.clear();
                        chapterList.addAll(agpeyaOfflineBook.getData().get(selectedLanguagePos).getHours().get(selectedPosition).getChapters());
                        selectedChapterPosition = 0;
                        for (int j = 0; j < chapterList.size(); j++) {
                            ItemsItem innerItemsItem = new ItemsItem(String.valueOf(j), chapterList.get(j).getTitle());
                            chapterItemList.add(innerItemsItem);
                        }
                        setupChildRecycler();
                    } else {
                        AgpeyaPrayersActivity.this.getAgpeyaReadings(item.getId());
                    }
                    // Runs at once in both modes; online it shows the new hour title with the
                    // first title of the chapter list still loaded until the fetch redraws.
                    drawUI();
                }

                @Override
                public void onBooksItemSelected(BooksItem item, int pos) {

                }

                @Override
                public void onChaptersItemSelected(us.briravio.models.ChaptersItem item, int pos) {

                }

            });
        }
    }

    /**
     * Opens the chapter picker over chapterItemList; a pick only moves selectedChapterPosition,
     * since all chapters of the hour are already loaded.
     */
    private void openChapterTitleBottomSheetDialog() {
        if (chapterItemList != null && chapterItemList.size() != 0) {
            chapterOptionsTv.setText(chapterItemList.get(selectedChapterPosition).getTitle());
            CustomBottomSheetDialog chapterDialog = new CustomBottomSheetDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("selectedPosition", selectedChapterPosition);
            bundle.putParcelableArrayList("data", chapterItemList);
            bundle.putSerializable("TYPE", CustomBottomSheetDialog.BOTTOM_SHEET_TYPES.AGPEYA);
            chapterDialog.setArguments(bundle);
            chapterDialog.show(getSupportFragmentManager(), "BottomSheetDialogChapterOptions");
            chapterDialog.setListener(new CustomBottomSheetDialog.SizeDialogListener() {

                @Override
                public void onAgpeyaItemSelected(ItemsItem item, int position) {
                    selectedChapterPosition = position;
                    setupChildRecycler();
                    drawUI();
                }

                @Override
                public void onBooksItemSelected(BooksItem item, int pos) {

                }

                @Override
                public void onChaptersItemSelected(us.briravio.models.ChaptersItem item, int pos) {

                }

            });
        }
    }

    /**
     * Offers sizes 15 to 34 and preselects the current one: a textSize of 24 matches "24" at index
     * 9. The float is cut to an int before matching, and a size outside the range keeps the
     * previous index.
     */
    private void openTextSizeBottomSheetDialog() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 15; i < 35; i++) {
            list.add(String.valueOf(i));
        }
        if (list != null && list.size() != 0) {
            BottomSheetSizesDialog sizesDialog = new BottomSheetSizesDialog();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(String.valueOf((int) this.textSize)))
                    selectedTextSizePosition = i;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("selectedPosition", selectedTextSizePosition);
            bundle.putStringArrayList("data", list);
            sizesDialog.setArguments(bundle);
            sizesDialog.show(getSupportFragmentManager(), "BottomSheetTextSizeDialog");
            sizesDialog.setListener(((item, position) -> {
                // The choice is saved as text, parsed for the field and passed to an existing
                // adapter; with no adapter yet the new size is used when one is created.
                Utils.savePrefs(this, "textSize", item);
                textSize = Float.parseFloat(item);
                if (agpeyaPrayersAdapter != null) {
                    agpeyaPrayersAdapter.changeTextSize(Float.parseFloat(item));
                }
            }));
        }
    }

    /**
     * Preselects the language whose code equals languageCode exactly, then on a pick saves the new
     * code and reloads the lists for it.
     */
    private void openChangeLanguageBottomSheetDialog() {

        if (languagesList != null && languagesList.size() != 0) {
            for (int i = 0; i < languagesList.size(); i++) {
                if (languagesList.get(i).getCode().equals(languageCode))
                    selectedLanguagePosition = i;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("selectedPosition", selectedLanguagePosition);
            bundle.putParcelableArrayList("data", languagesList);

            BottomSheetLanguageDialog languageDialog = new BottomSheetLanguageDialog();
            languageDialog.setArguments(bundle);
            languageDialog.show(getSupportFragmentManager(), "BottomSheetLanguageDialog");
            languageDialog.setListener((item, position) -> {
                Utils.savePrefs(this, "languageCode", item.getCode());
                languageCode = item.getCode();
                selectedLanguagePos = position;
                // Online the lists are fetched again only once an adapter exists, that is after
                // chapters were shown at least once.
                if (!this.isOffline) {
                    if (agpeyaPrayersAdapter != null) {
                        fetchAgpeyaReadingsOptions();
                    }
                } else {
                    // Offline, all three lists are rebuilt from the stored book for the new
                    // language, with its first hour's chapters, and handed to onAgpeyaFetched,
                    // which resets both selections to 0.
                    ArrayList<ChaptersItem> chapterList = new ArrayList<>();
                    ArrayList<ItemsItem> bookHourList = new ArrayList<>();
                    ArrayList<Language> languagesList = new ArrayList<>();

                    for (int i = 0; i < agpeyaOfflineBook.getData().size(); i++) {
                        languagesList.add(new Language(agpeyaOfflineBook.getData().get(i).getName(), agpeyaOfflineBook.getData().get(i).getCode()));
                        if (agpeyaOfflineBook.getData().get(i).getCode().equalsIgnoreCase(languageCode)) {
                            this.selectedLanguagePos = i;

                            for (int j = 0; j < agpeyaOfflineBook.getData().get(i).getHours().size(); j++) {
                                bookHourList.add(new ItemsItem(String.valueOf(j), agpeyaOfflineBook.getData().get(i).getHours().get(j).getTitle()));
                            }

                            chapterList.addAll(agpeyaOfflineBook.getData().get(i).getHours().get(0).getChapters());

                        }
                    }
                    onAgpeyaFetched(languagesList, chapterList, bookHourList);
                }
            });
        }
    }

    /**
     * One handler for all toolbar and selector clicks, bound by ButterKnife to these view ids.
     */
    @OnClick({R.id.back, R.id.books_options_ll,
            R.id.chapters_options_ll, R.id.iv_brighness, R.id.iv_font,
            R.id.iv_translate, R.id.share, R.id.save_bible_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.books_options_ll:
                openBookHourOptionsBottomSheetDialog();
                break;
            case R.id.chapters_options_ll:
                openChapterTitleBottomSheetDialog();
                break;
            // Dark mode flips, is saved for the next start and applied at once.
            case R.id.iv_brighness:
                isDark = !isDark;
                Utils.saveBooleanPrefs(this, "isDark", isDark);
                changeCardBackground();
                break;
            case R.id.iv_font:
                openTextSizeBottomSheetDialog();
                break;
            case R.id.iv_translate:
                openChangeLanguageBottomSheetDialog();
                break;
            // Saving is tried only with a connection; without one the tap does nothing.
            case R.id.save_bible_iv:
                if (Utils.haveConnection(this)) {
                    onSaveAgpeyaClicked();
                }
                break;
            case R.id.share:
                onShareClicked();
                break;
        }
    }

    /**
     * Builds a share link asynchronously and opens the system chooser with the link in the text
     * once it arrives.
     */
    private void onShareClicked() {
        DynamicLinkHelper.getInstance().generateHymnLink("agpeya-prayer", "Agpeya Prayers", link -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "Check out this Agpeya Readings from Hymnbook : " + link);
            startActivity(Intent.createChooser(share, "Share Text"));
        });
    }


    /**
     * Asks for both storage permissions through Dexter; when all are granted the book is
     * downloaded, and if any is refused the activity finishes. When a rationale is due the request
     * simply continues.
     */
    private void onSaveAgpeyaClicked() {
        Dexter.withActivity(this)
                .withPermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            downloadAgpeya();
                        } else finish();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Downloads the full book, keeps it in agpeyaOfflineBook and writes it to storage on a
     * background task; isOffline stays false, so the stored copy is used from the next onCreate.
     */
    private void downloadAgpeya() {
        progressBar.setVisibility(View.VISIBLE);
        api.downloadAgpeya(new Callback<OfflineAgpeyaBook>() {
            @Override
            public void success(OfflineAgpeyaBook book, Response response) {
                progressBar.setVisibility(View.GONE);
                agpeyaOfflineBook = book;
                new DownloadBookTask().execute();
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    // Writes the downloaded book as JSON to local storage for offline use.
    private class DownloadBookTask extends AsyncTask<Void, Integer, String> {

        /**
         * Created in the constructor, shown in onPreExecute and dismissed in onPostExecute.
         */
        ProgressDialog progress;

        DownloadBookTask() {
            progress = new ProgressDialog(AgpeyaPrayersActivity.this);
        }

        /**
         * Runs off the main thread; returns null on success and the exception text on failure.
         */
        @Override
        protected String doInBackground(Void... voids) {
            File bookDir = new File(Constants.AGPEYA_BOOK_BASE_PATH);
            if (!bookDir.exists()) {
                bookDir.mkdirs();
            }
            File bookFile = new File(bookDir, "AgpeyaBook.txt");
            try {
                bookFile.createNewFile();
                String response = new Gson().toJson(agpeyaOfflineBook);
                FileWriter fw;
                try {
                    // false means the file is overwritten rather than appended to.
                    fw = new FileWriter(bookFile, false);
                    fw.write(response);
                    fw.close();
                } catch (IOException e) {
                    // A half-written book would be read as the offline book on the next start.
                    bookFile.delete();
                    throw e;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any text but null tells onPostExecute that the book was not saved.
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progress.setTitle("Loading");
            progress.setMessage("Agpeya book downloading...");
            progress.setIndeterminate(true);
            progress.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // On success the save icon is hidden because the book is now stored; the progress
            // dialog is dismissed in both cases.
            if (result == null) {
                runOnUiThread(() -> Toast.makeText(AgpeyaPrayersActivity.this, "Book saved successfully", Toast.LENGTH_SHORT).show());
                saveBibleIv.setVisibility(View.GONE);
            } else
                Toast.makeText(AgpeyaPrayersActivity.this, "Book couldn't be saved", Toast.LENGTH_SHORT).show();
            progress.dismiss();
        }
    }
}
