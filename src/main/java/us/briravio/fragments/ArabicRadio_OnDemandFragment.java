/*
 * Shows on-demand audio inside a WebView whose placeholder div is filled by a remote script, and
 * turns taps on links ending in ".mp3" into system downloads instead of page navigation.
 * onCreateView first builds the page. It then makes sure a folder named after the app package
 * exists under the public Downloads directory. Finally it installs a WebViewClient that captures
 * the DownloadManager and that folder, so each intercepted link is saved there under its own file
 * name.
 */
package us.briravio.fragments;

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

import androidx.fragment.app.Fragment;

import java.io.File;

import us.briravio.R;

public class ArabicRadio_OnDemandFragment extends Fragment {

    public ArabicRadio_OnDemandFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.radio_ondemand, container, false);

        WebView webView = rootView.findViewById(R.id.radio_ondemand_webview);
        // JavaScript must stay enabled because only the loaded script replaces the "Loading ..."
        // placeholder; without it the page shows nothing else.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The page is passed as inline HTML with a fixed base URL, and the script tag pulls the
        // actual list over HTTPS from the stream host.
        webView.loadDataWithBaseURL("x-data://base",
                "<h2>On-Demand Content:</h2>" +
                "<div id=\"cc_ondemand_account\" class=\"cc_ondemand_content\">Loading ...</div>" +
                "<script src=\"https://cast9.directhostingcenter.com:2199/system/ondemand.js\" language=\"javascript\"></script>",
                "text/html", "UTF-8", null);

        // implement downloads
        final DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        // The target is Downloads/<package name>; mkdir creates just this one level and only when
        // it is missing.
        final File destinationDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getActivity().getPackageName());
        if (!destinationDir.exists())
            destinationDir.mkdir();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("url", url);
                // mp3 links are downloaded; anything else opens in the WebView as usual
                if (url.endsWith(".mp3")) {
                    Uri uri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Example: a link ending in "/shows/ep1.mp3" has last path segment "ep1.mp3",
                    // so the file lands at Downloads/<package>/ep1.mp3.
                    String fileName = new File(uri.getLastPathSegment()).getName();
                    request.setDestinationUri(Uri.fromFile(new File(destinationDir,
                            fileName)));
                    manager.enqueue(request);
                    // Returning true tells the WebView the URL was handled, so it does not also
                    // navigate to the file; false lets normal loading go on.
                    return true;
                } else
                    return false;
            }
        });

        return rootView;

    }
}
