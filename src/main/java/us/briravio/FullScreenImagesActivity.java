/*
 * Shows one image full screen with pinch zoom; its URL arrives as the "image" intent extra. It
 * offers two actions on that image: sharing it as a photo through the Facebook share dialog, and
 * saving it to external storage. afterViews has to run first, because it stores the URL in the
 * image field that facebookClicked passes to Picasso and downloadClicked passes to the
 * DownloadFile task. DownloadFile copies the file on a background thread and reports percentages
 * to a progress dialog. It then hands an error string, or null, back to the UI thread, which
 * decides whether to show a failure toast.
 */
package us.briravio;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoViewAttacher;

@EActivity(R.layout.full_screen_image_activity)
public class FullScreenImagesActivity extends AppCompatActivity {
    /**
     * URL of the shown image, set once in afterViews and reused by both the share and the download
     * action; it is null before afterViews runs.
     */
    public String image;
    PhotoViewAttacher mAttacher;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    @ViewById(R.id.imageview)
    ImageView imageview;
    @ViewById(R.id.facebook)
    ImageView facebook;
    @ViewById(R.id.download)
    ImageView download;

    /**
     * called after all views of this activity have been initialized
     * here we should perform our data initialization
     */
    @AfterViews
    protected void afterViews() {
        // Setup runs in this order: create the share objects, read the "image" URL from the
        // launching intent's extras, load it into imageview with Picasso, then attach zoom
        // handling to that same view.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        //get image url passed in the intent
        image = getIntent().getExtras().getString("image");

        //load image
        Picasso.with(this)
                .load(image)
                .into(imageview);

        //configure image for zoom in / zoom out
        mAttacher = new PhotoViewAttacher(imageview);
    }

    /**
     * Fetches the image again through Picasso as a Bitmap, wraps it in single-photo share content
     * once it arrives, and opens the share dialog. Nothing happens when canShow returns false.
     */
    @Click(R.id.facebook)
    public void facebookClicked() {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            //load the image as a bitmap and share it
            Target target = new Target() {
                // Picasso calls this on the main thread with the decoded image, so the share
                // dialog can be built and shown directly from here.
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Log.d("burada", "bitti");
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();

                    //share photo to fb
                    shareDialog.show(content);
                }

                // A failed load is only logged; the user sees no message and no dialog opens.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.d("burada", "hata");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.d("burada", "prepared");
                }
            };
            // Loading into a Target instead of a view hands the Bitmap to the callbacks above
            // rather than displaying it.
            Picasso.with(this)
                    .load(image)
                    .into(target);

        }
    }

    /**
     * Each tap starts a new task instance, passing the URL stored by afterViews as url[0].
     */
    @Click(R.id.download)
    public void downloadClicked() {
        //download the image
        new DownloadFile().execute(image);
    }

    @Click(R.id.back)
    public void backClicked() {
        //finish activity and return back to image caller
        finish();
    }

    //this is the AsynTask to download the image by passing its url
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog pDialog;
        /**
         * File name chosen in doInBackground. It stays null if the failure comes before the name
         * is set, which tells the catch block there is no partial file to delete.
         */
        String name;

        /**
         * Runs on the UI thread before doInBackground and shows a horizontal bar with range 0 to
         * 100, which onProgressUpdate then fills.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //display download dialog
            pDialog = new ProgressDialog(FullScreenImagesActivity.this);
            pDialog.setMessage("Downloading Image(s)...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.show();
        }

        /**
         * Streams url[0] to Copt4G/Hymns/<name> under external storage in 1024-byte chunks. It
         * returns null on success or the exception's text on any failure, and onPostExecute reads
         * that value as the error.
         */
        @Override
        protected String doInBackground(String... url) {

            int count;
            try {
                URL imageUrl = new URL(url[0]);
                URLConnection connection = imageUrl.openConnection();
                connection.connect();

                // Size reported by the server, used as the denominator of the percentage below.
                int lenghtOfFile = connection.getContentLength();

                File folder = new File(Environment.getExternalStorageDirectory() + "/Copt4G/Hymns");
                // Creates the folder and any missing parents before the output file is opened
                // inside it.
                if (!folder.isDirectory()) {
                    folder.mkdirs();
                }
                InputStream input = new BufferedInputStream(imageUrl.openStream());

                String extension = MimeTypeMap.getFileExtensionFromUrl(url[0]);
                // The name is guessed from the URL path, using the extension MimeTypeMap found in
                // the URL.
                name = URLUtil.guessFileName(url[0], null, extension);

                // If a file with this name already exists, it is overwritten.
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Copt4G/Hymns/" + name);

                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream. count is the number of bytes actually filled,
                // so only that many are written.
                while ((count = input.read(data)) != -1) {

                    total += count;
                    // Example: with lenghtOfFile 4096, after the first 1024-byte read total is
                    // 1024 and the progress is 1024*100/4096 = 25. total is a long, so total*100
                    // stays exact for large files.
                    publishProgress((int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);

                }

                output.flush();

                output.close();
                input.close();

                return null;

            } catch (Exception e) {

                e.printStackTrace();
                //a partly written file is removed, and the error goes to onPostExecute
                if (name != null) {
                    new File(Environment.getExternalStorageDirectory() + "/Copt4G/Hymns/" + name).delete();
                }
                return e.toString();

            }

        }

        /**
         * Runs on the UI thread for each publishProgress call; progress[0] is the percentage
         * computed in doInBackground.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            pDialog.setProgress(progress[0]);
        }


        //error is null when the download succeeded
        @Override
        protected void onPostExecute(String error) {

            super.onPostExecute(error);

            // The dialog is closed in both outcomes; only a failure produces a toast.
            pDialog.dismiss();
            if (error != null) {
                Toast.makeText(FullScreenImagesActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
            }

        }

    }


}
