// Stand-in for ExoPlayer 2.7-era API (not available here): a media Uri played by the MediaPlayer-based SimpleExoPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ExtractorMediaSource {
    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /** Used by SimpleExoPlayer (stand-in internal). */
    public Uri getUri() { return uri; }

    /** Request headers for the media (the factory's User-Agent); used by SimpleExoPlayer. */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (dataSourceFactory instanceof DefaultDataSourceFactory)
            headers.put("User-Agent", ((DefaultDataSourceFactory) dataSourceFactory).getUserAgent());
        return headers;
    }

    /** Reports a load error to the listener, on the event handler when given, else on the main looper. */
    public void onLoadError(IOException error) {
        if (eventListener == null) return;
        Handler h = eventHandler != null ? eventHandler : new Handler(android.os.Looper.getMainLooper());
        h.post(() -> eventListener.onLoadError(error));
    }
}
