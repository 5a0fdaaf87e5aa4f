// Stand-in for ExoPlayer 2.7-era API (not available here): a playable source.
package com.google.android.exoplayer2.source;

public interface MediaSource { }
