// Stand-in for ExoPlayer 2.7-era API (not available here): the data source type; MediaPlayer does the loading.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
