// Stand-in for ExoPlayer 2.7-era API (not available here): a player that hands playback on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    SimpleExoPlayer(Context context) { this.context = context; }

    /** Sets the source's Uri (with the data source factory's User-Agent) on a fresh MediaPlayer and prepares it asynchronously. */
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            if (playWhenReady) p.start();
            setState(STATE_READY);
        });
        mp.setOnCompletionListener(p -> { if (p == mediaPlayer) setState(STATE_ENDED); });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) fail(source, new IOException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        setState(STATE_BUFFERING);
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
        if (state == STATE_READY && mediaPlayer != null) {
            if (play) mediaPlayer.start();
            else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
        notifyState();
    }

    public void addListener(Player.EventListener listener) { listeners.add(listener); }

    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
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
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        if (newState == state) return;
        state = newState;
        notifyState();
    }

    private void notifyState() {
        boolean play = playWhenReady;
        int st = state;
        new Handler(Looper.getMainLooper()).post(() -> { for (Player.EventListener l : listeners) l.onPlayerStateChanged(play, st); });
    }

    private void releaseMediaPlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) mp.release();
    }
}
