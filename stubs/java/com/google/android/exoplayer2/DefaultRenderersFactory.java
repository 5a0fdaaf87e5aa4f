// Stand-in for ExoPlayer 2.7-era API (not available here): carries the Context to the player (MediaPlayer does the rendering).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    final Context context;

    /** drmSessionManager (real type DrmSessionManager<FrameworkMediaCrypto>) is unused: no DRM here. */
    public DefaultRenderersFactory(Context context, Object drmSessionManager, int extensionRendererMode) {
        this.context = context;
    }
}
