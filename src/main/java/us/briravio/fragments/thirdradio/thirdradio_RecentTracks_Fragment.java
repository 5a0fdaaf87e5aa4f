/*
 * Shows this station's recently played tracks in a WebView. It loads a heading, a div reading
 * "Loading ..." and a script from the stream host that replaces the div's content, so the text
 * stays as it is until the script runs. JavaScript must be enabled. The layout is shared with
 * taranimradio_RecentTracks_Fragment.
 */
package us.briravio.fragments.thirdradio;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import us.briravio.R;

public class thirdradio_RecentTracks_Fragment extends Fragment {
    public thirdradio_RecentTracks_Fragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View content = inflater.inflate(
                R.layout.fragment_arabic_radio__recent_tracks_, container, false);
        WebView wv = (WebView) content.findViewById(R.id.radio_recent_tracks_webview);
        wv.getSettings().setJavaScriptEnabled(true);
        StringBuilder data = new StringBuilder();
        data.append("<h2>Recent Tracks:</h2>\n&nbsp;\n<div id=\"cc_recenttracks_lukpvqwo\" " +
                "class=\"cc_recenttracks_list\">Loading ...</div>\n<script " +
                "src=\"https://cent4.serverhostingcenter.com:2199/system/recenttracks.js\" " +
                "language=\"javascript\"></script>");
        wv.loadDataWithBaseURL("x-data://base", data.toString(), "text/html", "UTF-8", null);
        wv.setBackgroundColor(Color.TRANSPARENT);
        return content;
    }
}
