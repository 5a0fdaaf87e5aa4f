/*
 * Shows the Bible list for the chosen language and handles saving a Bible for offline use. Online,
 * each fetch goes through api.getBibles with the static LANG; offline, the same list is built from
 * the ObjectCache bible holder. The first result also builds the language spinner, whose
 * selections set LANG and reload the list. Saving asks for storage permission, downloads the
 * Bible, writes it to a file on a background task, and then records it in the holder, which is
 * what makes it appear in the offline list.
 */
package us.briravio;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.BibleBooksAdapter;
import us.briravio.models.BibleBookMapper;
import us.briravio.models.BibleResponse;
import us.briravio.models.BiblesItem;
import us.briravio.models.local.Bible;
import us.briravio.utils.Constants;
import us.briravio.utils.ObjectCache;
import us.briravio.utils.Utils;

/**
 * Lists the Bibles, filtered by a language picked in the spinner. Data comes from the API when
 * online, or from the ObjectCache bible holder when offline. A Bible can be saved for offline
 * reading; a tapped one opens in BibleDetailActivity.
 */
public class BibleActivity extends AppCompatActivity {
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    /**
     * Spinner labels; index 0 is "All" and the rest line up with the language titles of the
     * response that built the spinner.
     */
    private ArrayList<String> languages = new ArrayList<>();
    /**
     * Chosen language code, "" for all. Static like BookListActivity's, so it outlives this
     * activity.
     */
    private static String LANG = "";
    /**
     * Taken from MyApp in onCreate; every fetch and download goes through it.
     */
    RestService api;
    /**
     * The adapter last built by onBiblesFetched; SaveBibleTask refreshes it after a save.
     */
    private BibleBooksAdapter adapter;

    /**
     * Becomes true after the spinner's first selection callback, which must not refetch.
     */
    private boolean spinnerInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible);
        ButterKnife.bind(this);

        api = MyApp.getApi();

        // The connection is checked once here; a later change only matters at the next spinner
        // pick or tap.
        if (Utils.haveConnection(this)) {
            getBibles();
        } else {
            // Offline, only the saved Bibles are listed.
            BibleResponse bibleResponse = BibleBookMapper.fromBookHolderToBookResponse(ObjectCache.getInstance(this).getBibleHolder(), LANG);
            onBiblesFetched(bibleResponse.getBibles());
            // Offline, the spinner gets its language list from the same cached response.
            if (!spinnerInitialized)
                setSpinner(bibleResponse);
        }
    }

    /**
     * Runs once. Position 0 is "All"; the response's language names follow.
     */
    private void setSpinner(BibleResponse response) {
        languages.add("All");
        languages.addAll(response.getLanguageTitles());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_item, languages);
        spinner.setAdapter(adapter);
        // The listener maps names to codes with the response that supplied them, so a later fetch
        // does not change the mapping.
        final BibleResponse bibleResponse = response;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs on the first selection too, so LANG is set from position 0 as soon as the
                // spinner is shown.
                LANG = bibleResponse.getLanguageCodeByName(languages.get(position));
                if (Utils.haveConnection(BibleActivity.this)) {
                    // Online, the first callback comes right after a fetch, so only later picks
                    // refetch.
                    if (spinnerInitialized)
                        getBibles();
                } else {
                    // Offline, every pick, the first included, rebuilds the list from the cache
                    // filtered by the new LANG.
                    onBiblesFetched(BibleBookMapper.fromBookHolderToBookResponse(ObjectCache.getInstance(BibleActivity.this).getBibleHolder(), LANG).getBibles());
                }
                spinnerInitialized = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getBibles() {
        progressBar.setVisibility(View.VISIBLE);
        // Retrofit delivers this callback on the main thread, so views can be touched in it.
        api.getBibles(LANG, new Callback<BibleResponse>() {
            @Override
            public void success(BibleResponse resp, Response response) {
                progressBar.setVisibility(View.GONE);
                onBiblesFetched(resp.getBibles());
                // Only the first successful fetch builds the spinner; later ones only replace the
                // list.
                if (!spinnerInitialized)
                    setSpinner(resp);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure nothing is redrawn; whatever the list showed stays.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The same file BibleBooksAdapter checks and BibleDetailActivity reads.
     */
    public boolean checkBibleExists(String bibleId) {
        // For example id "12" gives "Bible12.txt" under BIBLE_BOOK_BASE_PATH, the name
        // SaveBibleTask writes.
        return new File(Constants.BIBLE_BOOK_BASE_PATH + "Bible" + bibleId + ".txt").exists();
    }

    private void onBiblesFetched(final ArrayList<BiblesItem> bibles) {
        // An empty or missing list shows the empty text and leaves the adapter field unchanged.
        if ((bibles == null) || (bibles.size() == 0)) {
            emptyTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyTv.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // A new adapter is built for each list, and the field is replaced so SaveBibleTask
        // refreshes the one on screen.
        adapter = new BibleBooksAdapter(this, bibles, new BibleBooksAdapter.BibleBookListener() {
            @Override
            public void onItemClicked(BiblesItem bible) {
                // Offline, only a saved Bible can be read.
                if (Utils.haveConnection(BibleActivity.this) || checkBibleExists(bible.getId())) {
                    startActivity(BibleDetailActivity.createSimpleIntent(BibleActivity.this, bible));
                } else {
                    buildAlertDialog();
                }
            }

            @Override
            public void onBibleSaveClicked(BiblesItem bible) {
                // Saving always downloads, so it needs a connection even when the file already
                // exists.
                if (Utils.haveConnection(BibleActivity.this)) {
                    onSaveBibleClicked(bible);
                } else {
                    buildAlertDialog();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void onSaveBibleClicked(final BiblesItem bible) {
        // Dexter asks for both storage permissions at once; the download starts only if every one
        // is granted.
        Dexter.withActivity(this)
                .withPermissions(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            downloadBible(bible);
                        } else {
                            Toast.makeText(BibleActivity.this, "Storage permission is needed to save the Bible", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing the request shows the system prompt again instead of a custom
                        // rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void downloadBible(final BiblesItem bible) {
        progressBar.setVisibility(View.VISIBLE);
        api.downloadBible(bible.getId(), new Callback<Bible>() {
            @Override
            public void success(Bible book, Response response) {
                progressBar.setVisibility(View.GONE);
                // The parsed Bible is written off the main thread; the progress bar is hidden
                // before that, so the write shows no progress.
                new SaveBibleTask(bible, book).execute();
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(BibleActivity.this, "Bible couldn't be downloaded", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void buildAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet Connection!");
        builder.setMessage("Please check your internet connection");
        // The OK button has no action of its own; the dialog closes when it is pressed.
        builder.setPositiveButton("OK", (dialog, which) -> {

        });
        builder.show();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // Only the back id is bound to this handler.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Writes the downloaded Bible as one line of JSON to Bible<id>.txt, then records it in the
     * bible holder so it is listed offline.
     */
    private class SaveBibleTask extends AsyncTask<Void, Void, Boolean> {
        private final BiblesItem bible;
        private final Bible book;

        SaveBibleTask(BiblesItem bible, Bible book) {
            this.bible = bible;
            this.book = book;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            File dir = new File(Constants.BIBLE_BOOK_BASE_PATH);
            if (!dir.isDirectory()) {
                // If the folder still can't be made, opening the FileWriter throws and the task
                // returns false.
                dir.mkdirs();
            }
            // Append is false, so saving the same Bible again overwrites the file.
            try (FileWriter fw = new FileWriter(new File(dir, "Bible" + bible.getId() + ".txt"), false)) {
                fw.write(new Gson().toJson(book));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            if (saved) {
                // Recording happens only after the write succeeded, so a failed write leaves the
                // holder untouched.
                ObjectCache.getInstance(BibleActivity.this).saveBible(bible);
                Toast.makeText(BibleActivity.this, "Bible saved successfully", Toast.LENGTH_SHORT).show();
                // The rows are redrawn so the saved state is shown from the new file.
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(BibleActivity.this, "Bible couldn't be saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
