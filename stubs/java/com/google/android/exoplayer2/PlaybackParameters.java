// Stand-in for ExoPlayer 2.7-era API (not available here): type named by Player.EventListener; never sent by the MediaPlayer-based player.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    private PlaybackParameters() { }
}
