/*
 * Shows a list of books filtered by the language picked in a spinner. When a connection is present
 * the books come from the REST service; otherwise they come from the locally cached book holder.
 * Every list goes through onBooksFetched, which either shows the empty message or builds a
 * recycler adapter whose item callbacks open a PDF screen or start a download. The spinner is
 * filled once, from the first response, and spinnerInitialized keeps its first automatic selection
 * from fetching again. Downloads run in an AsyncTask that writes into an external-storage folder,
 * and the shared book field carries the chosen book from the click into that task.
 */
package us.briravio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.adapters.AbcBooksAdapter;
import us.briravio.models.Book;
import us.briravio.models.BookMapper;
import us.briravio.models.BookResponse;
import us.briravio.models.local.BooksHolder;
import us.briravio.utils.ObjectCache;
import us.briravio.utils.Utils;

public class BookListActivity extends AppCompatActivity {
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.contents_container)
    LinearLayout contentsContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    private boolean isPlaying = false;
    /**
     * Spinner rows: "All" at index 0, then the response's language titles; a row's position
     * indexes this list to find its label.
     */
    private ArrayList<String> languages = new ArrayList<>();
    /**
     * The chosen language code. It starts as "" (all languages, as the spinner's first row "All"
     * shows) until the spinner reports a selection.
     */
    private String LANG = "";
    RestService api;
    private AbcBooksAdapter adapter;
    /**
     * Book chosen for saving; set on a save click, read by DownloadFile in the background and
     * after it finishes, then reset to null.
     */
    private Book book;
    /**
     * The most recently started download task, kept so onDestroy can reach its dialog.
     */
    private DownloadFile downloadFile;

    /**
     * Stays false until the spinner listener has run once; while false, a successful fetch fills
     * the spinner, and the first selection does not fetch again.
     */
    private boolean spinnerInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        ButterKnife.bind(this);

        api = MyApp.getApi();

        // The online start asks the server with LANG "", and the spinner is filled in the success
        // callback.
        if (Utils.haveConnection(this)) {
            getBooks();
        } else {
            // Offline start builds the list from the cached holder, with LANG still "" (all).
            BookResponse bookResponse = BookMapper.fromBookHolderToBookResponse(ObjectCache.getInstance(this).getBookHolder(), LANG);
            onBooksFetched(bookResponse.getBooks());
            if (!spinnerInitialized)
                setSpinner(bookResponse);
        }

    }

    /**
     * Each call appends "All" and every title to languages, so a second call would duplicate rows;
     * both callers call it only while spinnerInitialized is false.
     */
    private void setSpinner(BookResponse response) {
        languages.add("All");
        languages.addAll(response.getLanguageTitles());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_item, languages);
        spinner.setAdapter(adapter);
        final BookResponse bookResponse = response;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Turns the chosen label back into a code through the response that filled the
                // spinner.
                LANG = bookResponse.getLanguageCodeByName(languages.get(position));
                if (Utils.haveConnection(BookListActivity.this)) {
                    // A Spinner reports its first selection on its own once the adapter is set;
                    // skipping getBooks then avoids a second request for the list already on
                    // screen.
                    if (spinnerInitialized)
                        getBooks();
                } else {
                    // Offline, BookMapper filters the cached holder locally by the new LANG.
                    BooksHolder booksHolder = ObjectCache.getInstance(BookListActivity.this).getBookHolder();
                    onBooksFetched(BookMapper.fromBookHolderToBookResponse(booksHolder, LANG).getBooks());
                }
                // Set after the first callback so every later selection fetches.
                spinnerInitialized = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests books for the current LANG; the Retrofit callback hides the progress bar on both
     * success and failure.
     */
    private void getBooks() {
        progressBar.setVisibility(View.VISIBLE);
        api.getBooks(LANG, new Callback<BookResponse>() {
            @Override
            public void success(BookResponse resp, Response response) {
                progressBar.setVisibility(View.GONE);
                onBooksFetched(resp.getBooks());
                if (!spinnerInitialized)
                    setSpinner(resp);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list already shown stays as it was.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds the name the download saves under: the last "/" segment of the document URL with
     * the id appended. For example, document ".../a.pdf" and id "7" give
     * ".../Book_Library/a.pdf7".
     */
    public boolean checkPdfExists(String document, String id) {
        String[] fileName = document.split("/");
        File file = new File(Environment.getExternalStorageDirectory() + "/BriraVio/Book_Library/" + fileName[fileName.length - 1] + id);
        return file.exists();
    }

    /**
     * A null or empty list shows emptyTv and hides the list, leaving the old adapter in place;
     * otherwise a new adapter replaces the field and captures this list for its callbacks.
     */
    private void onBooksFetched(final ArrayList<Book> bookArrayList) {
        if ((bookArrayList == null) || (bookArrayList.size() == 0)) {
            emptyTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyTv.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        adapter = new AbcBooksAdapter(this, bookArrayList, new AbcBooksAdapter.AbcBookListItemListener() {
            @Override
            public void onItemClicked(int position) {
                // Online, any book opens; offline, only a book whose file is on disk opens, and
                // the rest get a dialog. Request code 1094 is matched in onActivityResult.
                if (Utils.haveConnection(BookListActivity.this))
                    startActivityForResult(DisplayPdfActivity.createSimpleIntent(BookListActivity.this, bookArrayList.get(position)), 1094);
                else if (checkPdfExists(bookArrayList.get(position).getDocument(), bookArrayList.get(position).getId())) {
                    startActivityForResult(DisplayPdfActivity.createSimpleIntent(BookListActivity.this, bookArrayList.get(position)), 1094);
                } else {
                    buildAlertDialog();
                }

            }

            @Override
            public void onSaveBookClicked(int position) {
                book = bookArrayList.get(position);
                // A download starts only for a non-null book with a non-empty document URL while
                // online; otherwise a toast is shown.
                if (book != null && !TextUtils.isEmpty(book.getDocument()) && Utils.haveConnection(BookListActivity.this)) {
                    downloadFile = new DownloadFile();
                    downloadFile.execute(book.getDocument());
                } else {
                    Toast.makeText(BookListActivity.this, " Pdf couldn't find", Toast.LENGTH_SHORT).show();
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(BookListActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shown offline when the book's file is not on disk; OK only closes it.
     */
    private void buildAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet Connection!");
        builder.setMessage("Please check your internet connection");
        builder.setPositiveButton("OK", (dialog, which) -> {

        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws the rows after the PDF screen returns RESULT_OK; adapter is set because an item
        // could only be clicked after onBooksFetched built it.
        if (requestCode == 1094 && resultCode == RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // A download still running would otherwise leak its progress dialog's window.
        if (downloadFile != null) downloadFile.pDialog.dismiss();
        super.onDestroy();
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Downloads the first URL passed to execute into Book_Library and shows percent progress in a
     * horizontal dialog. doInBackground returns null on success or the exception text on failure.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        ProgressDialog pDialog;
        String name;
        /**
         * The file being written, once its name is known to stay inside the folder.
         */
        File partFile;

        @Override
        protected String doInBackground(String... url) {
            try {
                URL pdfUrl = new URL(url[0]);
                URLConnection connection = pdfUrl.openConnection();
                // The connection is used only for the content length; the bytes are read from a
                // separate openStream call.
                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
                File dir = new File(Environment.getExternalStorageDirectory() + "/BriraVio/Book_Library");
                if (!dir.isDirectory()) {
                    dir.mkdirs();
                }

                // download the file
                String extension = MimeTypeMap.getFileExtensionFromUrl(url[0]);
                // The guessed file name plus the book id, the same scheme checkPdfExists uses:
                // "a.pdf" with id "7" becomes "a.pdf7".
                name = URLUtil.guessFileName(url[0], null, extension) + book.getId();
                File outFile = new File(dir, name);
                // Rejects any name whose canonical path resolves outside dir, for example one
                // holding "..".
                if (!outFile.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + name);
                }
                partFile = outFile;
                InputStream input = new BufferedInputStream(pdfUrl.openStream());
                OutputStream output = new FileOutputStream(outFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // total counts the bytes read so far; with fileLength 2048, one 1024-byte read
                    // gives 50 and the second gives 100.
                    total += count;
                    // publishing the progress....
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }

                // Flushed and closed only after read returns -1; an exception skips these and goes
                // to the catch.
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
                // A partial file would pass checkPdfExists as the downloaded book.
                if (partFile != null) partFile.delete();
                // Any text but null tells onPostExecute that the book was not saved.
                return e.toString();
            }
            return null;
        }

        /**
         * Runs on the UI thread before doInBackground, showing a determinate dialog scaled 0 to
         * 100.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BookListActivity.this);
            pDialog.setMessage("Downloading Book Pdf...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // setting progress percentage
            pDialog.setProgress(progress[0]);
        }

        /**
         * Already on the UI thread, so runOnUiThread runs its block at once. The book is saved to
         * the cache only when result is null; after that, rows redraw, book is cleared and the
         * dialog closes.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            runOnUiThread(() -> {
                if (result == null) {
                    ObjectCache.getInstance(BookListActivity.this).saveBook(book);
                    Toast.makeText(BookListActivity.this, "Book saved successfully", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(BookListActivity.this, "Book couldn't be saved", Toast.LENGTH_SHORT).show();
            });
            adapter.notifyDataSetChanged();
            book = null;
            pDialog.dismiss();
        }
    }
}
