// Stand-in for spoledge aacdecoder MultiPlayer (not available here): plays a stream URL through android.media.MediaPlayer.
package com.spoledge.aacdecoder;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * There is no AAC decoder here, so playerPCMFeedBuffer, playerAudioTrackCreated and playerMetadata
 * are never called, and playerStopped reports a decode performance of 0.
 */
public class MultiPlayer {
    private final PlayerCallback callback;
    private MediaPlayer mediaPlayer;

    public MultiPlayer(PlayerCallback callback) { this.callback = callback; }

    public void playAsync(String url) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            p.start();
            if (callback != null) callback.playerStarted();
        });
        mp.setOnCompletionListener(p -> { if (p == mediaPlayer) stop(); });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) fail(new Exception("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> { if (mp == mediaPlayer) fail(e); });
        }
    }

    /** Stops the stream started by playAsync, if any (then playerStopped follows); otherwise does nothing. */
    public void stop() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp == null) return;
        mp.release();
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.playerStopped(0));
    }

    private void fail(Throwable t) {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) mp.release();
        if (callback != null) callback.playerException(t);
    }
}
