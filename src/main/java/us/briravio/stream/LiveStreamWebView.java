package us.briravio.stream;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of layout livestream, in which LiveStreamActivity shows a channel's live-stream
 * HTML.
 */
public class LiveStreamWebView extends WebView {

    public LiveStreamWebView(Context context) {
        super(context);
    }

    public LiveStreamWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
