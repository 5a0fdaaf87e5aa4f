// Stand-in for ExoPlayer 2.7-era API (not available here): the User-Agent helper.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    private Util() { }

    /** The given name and the device's Android release, sent as the User-Agent of the stream requests. */
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " Android/" + Build.VERSION.RELEASE;
    }
}
