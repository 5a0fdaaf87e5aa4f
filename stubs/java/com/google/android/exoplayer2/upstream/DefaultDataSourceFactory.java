// Stand-in for ExoPlayer 2.7-era API (not available here): carries the User-Agent sent with media requests.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) { this.userAgent = userAgent; }

    /** Read by ExtractorMediaSource (stand-in internal). */
    public String getUserAgent() { return userAgent; }
}
