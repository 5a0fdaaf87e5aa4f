// Stand-in for ExoPlayer 2.7-era API (not available here): the ready state and the event listener interface.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    /**
     * Only the ready state is declared, unlike the library's Player, which also has STATE_IDLE,
     * STATE_BUFFERING and STATE_ENDED.
     */
    int STATE_READY = 3;

    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
        void onLoadingChanged(boolean isLoading);
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onRepeatModeChanged(int repeatMode);
        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);
        void onPlayerError(ExoPlaybackException error);
        void onPositionDiscontinuity(int reason);
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
        void onSeekProcessed();
    }
}
