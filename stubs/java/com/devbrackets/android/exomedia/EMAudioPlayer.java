// Stand-in for ExoMedia 2.x EMAudioPlayer (not available here): an audio player that hands on to android.media.MediaPlayer.
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class EMAudioPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private boolean dataSourceSet, prepared;

    public EMAudioPlayer(Context context) {
        // Listeners are looked up when the event arrives, so they may be set after prepareAsync().
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            reportError(new Exception("MediaPlayer error " + what + "/" + extra));
            return true;
        });
    }

    public void setDataSource(Context context, Uri uri) {
        mediaPlayer.reset();
        dataSourceSet = prepared = false;
        try {
            mediaPlayer.setDataSource(context, uri);
            dataSourceSet = true;
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> reportError(e));
        }
    }

    public void prepareAsync() {
        if (!dataSourceSet) return;
        try {
            mediaPlayer.prepareAsync();
        } catch (RuntimeException e) {
            new Handler(Looper.getMainLooper()).post(() -> reportError(e));
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) { preparedListener = listener; }
    public void setOnErrorListener(OnErrorListener listener) { errorListener = listener; }
    public void start() { mediaPlayer.start(); }

    /** Stops playback and returns the player to its idle state (a new data source may be set). */
    public void stopPlayback() {
        if (prepared) mediaPlayer.stop();
        mediaPlayer.reset();
        dataSourceSet = prepared = false;
    }

    private void reportError(Exception e) {
        Log.w("EMAudioPlayer", "playback error", e);
        if (errorListener != null) errorListener.onError();
    }
}
