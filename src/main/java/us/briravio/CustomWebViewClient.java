/*
 * Loads followed links in the same WebView and reports each one handled.
 */
package us.briravio;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient  extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
