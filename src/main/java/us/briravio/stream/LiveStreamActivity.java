/*
 * Plays a live stream by rendering the "videoid" extra as an HTML page inside a LiveStreamWebView
 * with JavaScript and plugins enabled.
 */
package us.briravio.stream;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;

import us.briravio.R;

public class LiveStreamActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livestream);
        final String url = getIntent().getExtras().getString("videoid");
        LiveStreamWebView webView = (LiveStreamWebView) findViewById(R.id.webView);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setJavaScriptEnabled(true);

        // The extra is passed as page content, not as a URL, so it must be HTML markup such as an
        // embed snippet.
        webView.loadDataWithBaseURL("",url, "text/html", "UTF-8", "");
    }


}
