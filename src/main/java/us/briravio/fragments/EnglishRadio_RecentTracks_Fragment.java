/*
 * Shows the station's recent tracks in a web view. The page is a "Loading ..." div whose id
 * carries radio.recentAPIUser, followed by a script tag loading radio.recentTrackJS, with
 * JavaScript enabled so the script can run.
 */
package us.briravio.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.briravio.R;
import us.briravio.models.Radio;
import us.briravio.utils.ObjectCache;

public class EnglishRadio_RecentTracks_Fragment extends Fragment {
    private Radio radio;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_arabic_radio__recent_tracks_, container, false);
        // The station must already be cached under "selectedRadio", since its fields are read
        // below without a null check.
        radio = ObjectCache.getInstance(getContext()).getObject("selectedRadio", Radio.class);

        final String body = "<h2>Recent Tracks:</h2>\n" +
                "<div id=\"cc_recenttracks_" + radio.recentAPIUser +
                "\" class=\"cc_recenttracks_list\">Loading ...</div>\n" +
                "<script src=\"" + radio.recentTrackJS + "\" language=\"javascript\"></script>";

        WebView recenttracks_webview = view.findViewById(R.id.radio_recent_tracks_webview);
        recenttracks_webview.getSettings().setJavaScriptEnabled(true);
        recenttracks_webview.loadDataWithBaseURL("x-data://base", body, "text/html", "UTF-8", null);
        // Transparent, so the page background lets the layout show through.
        recenttracks_webview.setBackgroundColor(Color.TRANSPARENT);

        return view;
    }
}
