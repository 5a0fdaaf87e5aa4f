// Stand-in for ExoPlayer 2.7-era API (not available here): a playback failure.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(Throwable cause) { super(cause); }
}
