/*
 * Lists on-demand content by loading a short HTML page into the radio_ondemand WebView. The page
 * has a heading, a div reading "Loading ..." and a script from the stream host that fills that
 * div. JavaScript must be enabled for the content to appear. The transparent background is set
 * before the page loads.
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

public class thirdradio_OnDemandFragment extends Fragment {

    public thirdradio_OnDemandFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View content = inflater.inflate(R.layout.radio_ondemand, container, false);
        WebView wv = (WebView) content.findViewById(
                R.id.radio_ondemand_webview);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setBackgroundColor(Color.TRANSPARENT);
        StringBuilder data = new StringBuilder();
        data.append("<h2>On-Demand Content:</h2><div id=\"cc_ondemand_lukpvqwo\"" +
                " class=\"cc_ondemand_content\">Loading ...</div><script " +
                "src=\"https://cent4.serverhostingcenter.com:2199/system/ondemand.js\" " +
                "language=\"javascript\"></script>");
        wv.loadDataWithBaseURL("x-data://base",
                data.toString(), "text/html", "UTF-8", null);
        return content;
    }

}
