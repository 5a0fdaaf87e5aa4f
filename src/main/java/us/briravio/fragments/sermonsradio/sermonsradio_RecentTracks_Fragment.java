/*
 * Shows recently played tracks for the radio stream by loading a small inline HTML page into a
 * WebView. The page holds a heading, a div reading "Loading ..." and a remote recent-tracks script
 * whose element id matches that div. JavaScript is enabled so the script can run, and the
 * background is transparent so the page sits on the layout's own background.
 */
package us.briravio.fragments.sermonsradio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import us.briravio.R;

public class sermonsradio_RecentTracks_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_arabic_radio__recent_tracks_, container, false);

        // Setup widget
        WebView myWebView = (WebView) v.findViewById(R.id.radio_recent_tracks_webview);
        myWebView.getSettings().setJavaScriptEnabled(true);
        String webData = "<h2>Recent Tracks:</h2>\n" +
                "&nbsp;\n" +
                "<div id=\"cc_recenttracks_jwpaqldd\" class=\"cc_recenttracks_list\">Loading ...</div>\n" +
                "<script src=\"https://cast9.directhostingcenter.com:2199/system/recenttracks.js\" language=\"javascript\"></script>";
        // Inline HTML is loaded with a placeholder base URL; the script is fetched by its own
        // absolute address.
        myWebView.loadDataWithBaseURL("x-data://base", webData,
                "text/html", "UTF-8", null);
        myWebView.setBackgroundColor(Color.TRANSPARENT);

        return v;
    }

}
