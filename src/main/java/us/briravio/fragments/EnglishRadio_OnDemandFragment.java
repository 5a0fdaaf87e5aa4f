/*
 * Shows the station's on-demand listing in a web view and downloads mp3 links from it. It first
 * asks for WRITE_EXTERNAL_STORAGE through Dexter. Only once that is granted does it load the page
 * built from demandAPIUser and demandJS, create the download folder, and install a WebViewClient
 * that passes .mp3 links to DownloadManager. If the permission is denied, the web view is left
 * empty.
 */
package us.briravio.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import us.briravio.R;
import us.briravio.models.Radio;
import us.briravio.utils.ObjectCache;

public class EnglishRadio_OnDemandFragment extends Fragment {
    private Radio radio;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.radio_ondemand, container, false);
        radio = ObjectCache.getInstance(getContext()).getObject("selectedRadio", Radio.class);
        WebView ondemand_webview = view.findViewById(R.id.radio_ondemand_webview);
        ondemand_webview.getSettings().setJavaScriptEnabled(true);
        ondemand_webview.setBackgroundColor(Color.TRANSPARENT);
        // Everything that fills the web view happens inside this callback, so nothing loads unless
        // every requested permission is granted.
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // A placeholder div whose id carries radio.demandAPIUser, followed by
                            // a script tag loading radio.demandJS.
                            final String body = "<h2>On-Demand Content:</h2>\n" +
                                    "\n" +
                                    "&nbsp;\n" +
                                    "\n" +
                                    "<div id=\"cc_ondemand_" + radio.demandAPIUser + "\" class=\"cc_ondemand_content\">Loading ...</div>\n" +
                                    "\n" +
                                    "<script src=\"" + radio.demandJS + "\" language=\"javascript\"></script>";

                           ondemand_webview.loadDataWithBaseURL("x-data://base", body, "text/html", "UTF-8", null);
                            DownloadManager downloadmanager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

                            // The folder is named after the package, inside the shared Download
                            // folder. mkdir creates only this last level.
                            File destinationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getActivity().getPackageName());
                            if (!destinationDir.exists()) {
                                destinationDir.mkdir();
                            }
                            // Links to mp3 files are downloaded instead of opened
                            ondemand_webview.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                    Log.d("url", url);
                                    boolean handle = false;
                                    // The match is case-sensitive, so a ".MP3" link is not caught.
                                    // Returning false for other URLs lets the web view load them
                                    // itself.
                                    if (url.endsWith(".mp3") ) {
                                        handle = true;
                                        Uri source = Uri.parse(url);
                                        DownloadManager.Request request = new DownloadManager.Request(source);
                                        String fileName = source.getLastPathSegment();

                                        // getName keeps only the last name, so a decoded segment
                                        // such as "../x.mp3" becomes "x.mp3" inside
                                        // destinationDir.
                                        File target = new File(destinationDir, new File(fileName).getName());
                                        // If the target does not resolve inside the folder nothing
                                        // is queued, yet the link still counts as handled, so the
                                        // web view does not open it.
                                        if (isInsideDir(destinationDir, target)) {
                                            request.setDestinationUri(Uri.fromFile(target));
                                            downloadmanager.enqueue(request);
                                        }
                                    }

                                    return handle;
                                }
                            });

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();

        return view;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * so that a sibling such as "pkgX" does not pass as being inside "pkg". An IOException counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
