/*
 * Shows the station's recently played tracks: a small inline HTML page is loaded into a WebView,
 * and a remote script replaces its "Loading ..." div with the list.
 */
package us.briravio.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import us.briravio.R;

public class ArabicRadio_RecentTracks_Fragment extends Fragment {
    public ArabicRadio_RecentTracks_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_arabic_radio__recent_tracks_, container, false);
        WebView webView = rootView.findViewById(R.id.radio_recent_tracks_webview);
        // The track list exists only once the script runs, so JavaScript has to be on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("x-data://base",
                "<h2>Recent Tracks:</h2>\n" +
                        "&nbsp;\n" +
                        "<div id=\"cc_recenttracks_account\" class=\"cc_recenttracks_list\">Loading ...</div>\n" +
                        "<script src=\"https://cast9.directhostingcenter.com:2199/system/recenttracks.js\" language=\"javascript\"></script>",

                "text/html", "UTF-8", null);
        // A transparent background lets the fragment's layout show through behind the page text.
        webView.setBackgroundColor(Color.TRANSPARENT);
        return rootView;
    }
}
