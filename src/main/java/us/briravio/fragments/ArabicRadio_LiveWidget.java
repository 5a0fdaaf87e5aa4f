/*
 * Shows a live-show interaction widget by loading a heading and an external player script into a
 * transparent WebView. JavaScript must be enabled for the widget script to run. The HTML is given
 * as a string with a fixed base URL, so nothing else is fetched besides what the script loads.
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

public class ArabicRadio_LiveWidget extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.radio_ondemand, container, false);


        WebView coverWebview = (WebView) view.findViewById(R.id.radio_ondemand_webview);
        coverWebview.getSettings().setJavaScriptEnabled(true);
        coverWebview.setBackgroundColor(Color.TRANSPARENT);

        String cover="<h4>Live Show Interactions</h4><br><script src=\"https://prod-player-250.zenoradio.com/widget/load/?did=YOUR_ZENO_DID&width=400&height=300\"></script>";
        coverWebview.loadDataWithBaseURL("x-data://base", cover, "text/html", "UTF-8", null);

        return view;
    }
}
