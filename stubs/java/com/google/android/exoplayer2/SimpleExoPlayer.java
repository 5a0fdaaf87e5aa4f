// Stand-in for ExoPlayer 2.7-era API (not available here): a player that hands playback on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private boolean ready;

    SimpleExoPlayer(Context context) { this.context = context; }

    /** Sets the source's Uri (with the data source factory's User-Agent) on a fresh MediaPlayer and prepares it asynchronously. */
    public void prepare(ExtractorMediaSource source) {
        releaseMediaPlayer();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            if (playWhenReady) p.start();
            ready = true;
            notifyReady();
        });
        // Completion only clears ready, so listeners never hear STATE_ENDED, which the library
        // reports when playback finishes.
        mp.setOnCompletionListener(p -> { if (p == mediaPlayer) ready = false; });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) fail(source, new IOException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        try {
            mp.setDataSource(context, source.getUri(), source.getHeaders());
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(source, e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) return;
        playWhenReady = play;
        // Listeners hear of the change only once prepared, while the library reports
        // onPlayerStateChanged for a playWhenReady change in any state.
        if (ready && mediaPlayer != null) {
            if (play) mediaPlayer.start();
            else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
            notifyReady();
        }
    }

    public void addListener(Player.EventListener listener) { listeners.add(listener); }

    /**
     * No event follows, unlike the library, which reports STATE_IDLE to the listeners.
     */
    public void stop() {
        releaseMediaPlayer();
    }

    /** After release no further events are delivered. */
    public void release() {
        releaseMediaPlayer();
        listeners.clear();
    }

    private void fail(ExtractorMediaSource source, IOException e) {
        releaseMediaPlayer();
        source.onLoadError(e);
        ExoPlaybackException error = new ExoPlaybackException(e);
        new Handler(Looper.getMainLooper()).post(() -> { for (Player.EventListener l : listeners) l.onPlayerError(error); });
    }

    /** The listeners hear of the ready state (the one state the app acts on) with the current playWhenReady. */
    private void notifyReady() {
        boolean play = playWhenReady;
        new Handler(Looper.getMainLooper()).post(() -> { for (Player.EventListener l : listeners) l.onPlayerStateChanged(play, STATE_READY); });
    }

    private void releaseMediaPlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        ready = false;
        if (mp != null) mp.release();
    }
}
