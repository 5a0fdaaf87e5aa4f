// Stand-in for ExoPlayer 2.7-era API (not available here): container parsing is left to MediaPlayer.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {}
