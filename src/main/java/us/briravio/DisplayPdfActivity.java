/*
 * Opens a church book's PDF from local storage, fetching it first on a background task when the
 * file isn't there, and shows each page as an image row. The file name comes from getPdfFile; the
 * download writes a temporary file and renames it, then onPostExecute records the book and calls
 * showPdf. showPdf opens a PdfRenderer that stays open while the list draws pages on demand, and
 * onDestroy closes it.
 */
package us.briravio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import us.briravio.models.Book;
import us.briravio.utils.ObjectCache;
import us.briravio.utils.Utils;

/**
 * Shows the pages of a church book's PDF. The PDF is read from the Book_Library folder that
 * BookListActivity saves into, and is downloaded there first when it is missing. The result is
 * RESULT_OK once the file is on the device, so the list can redraw its save icons.
 */
public class DisplayPdfActivity extends AppCompatActivity {

    /**
     * Extra key for the Parcelable Book; createSimpleIntent writes it and onCreate reads it.
     */
    private static final String BOOK = "BOOK";

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_tv)
    TextView emptyTv;

    /**
     * Set once in onCreate; getPdfFile and the download task both read it.
     */
    private Book book;
    /**
     * Both stay open for the activity's life, since rows open pages only when bound; onDestroy
     * closes them.
     */
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    public static Intent createSimpleIntent(Context context, Book book) {
        Intent intent = new Intent(context, DisplayPdfActivity.class);
        intent.putExtra(BOOK, book);
        return intent;
    }

    /**
     * The name BookListActivity and AbcBooksAdapter check: the document's last path segment with
     * the id appended, e.g. "x/y/b.pdf" with id "7" gives ".../Book_Library/b.pdf7".
     */
    public static File getPdfFile(Book book) {
        String[] fileName = book.getDocument().split("/");
        return new File(Environment.getExternalStorageDirectory() + "/BriraVio/Book_Library/" + fileName[fileName.length - 1] + book.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_pdf);
        ButterKnife.bind(this);

        book = getIntent().getParcelableExtra(BOOK);
        // Without a book or document link nothing is opened, so renderer and descriptor stay null
        // and onDestroy skips them.
        if (book == null || TextUtils.isEmpty(book.getDocument())) {
            showMessage("Pdf couldn't find");
            return;
        }
        titleTv.setText(book.getName());

        File file = getPdfFile(book);
        // A saved file is shown even offline; a download starts only when it is missing and a
        // connection exists.
        if (file.exists()) {
            showPdf(file);
        } else if (Utils.haveConnection(this)) {
            new DownloadPdfTask().execute(book.getDocument());
        } else {
            showMessage("Please check your internet connection");
        }
    }

    /**
     * Hides both the progress bar and the list; used for every failure and for the offline case.
     */
    private void showMessage(String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyTv.setVisibility(View.VISIBLE);
        emptyTv.setText(message);
    }

    private void showPdf(File file) {
        // The file is on the device from here on, whether or not its pages can be drawn.
        setResult(RESULT_OK);
        progressBar.setVisibility(View.GONE);
        try {
            // If the descriptor opens but PdfRenderer rejects the file, descriptor is already set,
            // so onDestroy still closes it.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            showMessage("This Pdf can't be shown");
            return;
        }
        emptyTv.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new PagesAdapter());
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The renderer is closed before the descriptor it reads from.
        if (renderer != null) {
            renderer.close();
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * One row per page, each drawn into a bitmap the width of the list when it is bound.
     */
    private class PagesAdapter extends RecyclerView.Adapter<PagesAdapter.PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            // The 8dp bottom padding leaves a gap between pages.
            imageView.setPadding(0, 0, 0, Utils.dpToPixel(parent.getContext(), 8));
            return new PageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            // PdfRenderer allows one open page at a time, so the page must be closed before the
            // next row binds.
            PdfRenderer.Page page = renderer.openPage(position);
            // Before the first layout the list's width is 0, so the screen width is used instead.
            int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() : Utils.getScreenWidth(DisplayPdfActivity.this);
            // Height keeps the page's aspect ratio: width 1080 for a 612 by 792 page gives
            // 1080*792/612 = 1397 after integer division; the max calls keep a zero page width and
            // a zero result away from createBitmap.
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // render only draws the page content, so the bitmap is filled white first.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return renderer.getPageCount();
        }

        class PageHolder extends RecyclerView.ViewHolder {
            PageHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Downloads the PDF next to the books BookListActivity saved, through a temporary file so a
     * broken download never looks like a saved book, then records the book for offline listing.
     */
    private class DownloadPdfTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... url) {
            // The target name comes from the book, not from the URL passed in.
            File file = getPdfFile(book);
            File dir = file.getParentFile();
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            // For a file named b.pdf7 the download goes to b.pdf7.part in the same folder.
            File part = new File(dir, file.getName() + ".part");
            try (InputStream input = new URL(url[0]).openStream();
                 OutputStream output = new FileOutputStream(part)) {
                byte[] data = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // The partial file is removed on any read or write error.
                part.delete();
                return false;
            }
            // The task succeeds only if the rename into the final name succeeds.
            return part.renameTo(file);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // If the activity closed during the download, its views are left alone.
            if (isFinishing() || isDestroyed()) return;
            if (saved) {
                // Recorded before showing, so the book is listed offline even if its pages can't
                // be drawn.
                ObjectCache.getInstance(DisplayPdfActivity.this).saveBook(book);
                showPdf(getPdfFile(book));
            } else {
                showMessage("Pdf couldn't be downloaded");
            }
        }
    }
}
