/*
 * Shows a "Live Show Interactions" heading and a player widget in a WebView, reusing the
 * radio_ondemand layout. The widget comes from an external script whose query string sets a 400 by
 * 300 size, so JavaScript must be enabled. The page is built as a string and loaded with
 * loadDataWithBaseURL.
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

public class thirdradio_LiveWidget extends Fragment {


    public thirdradio_LiveWidget() {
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
        data.append("<h4>Live Show Interactions</h4><br><script src=\"https://prod-player-250.zenoradio.com/widget/load/?did=YOUR_ZENO_DID&width=400&height=300\"></script>");
        wv.loadDataWithBaseURL("x-data://base",
                data.toString(), "text/html", "UTF-8", null);
        return content;
    }


}
