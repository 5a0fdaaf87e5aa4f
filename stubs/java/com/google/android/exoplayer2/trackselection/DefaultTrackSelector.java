// Stand-in for ExoPlayer 2.7-era API (not available here): track selection is left to MediaPlayer.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {}
