// Stand-in for the YouTube Android Player API (not available here): a plain View whose player records the cued video (no video is played).
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String cuedVideoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        text.setColor(Color.WHITE);
        text.setTextSize(32f);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Always succeeds (there is no YouTube service to refuse the key), asynchronously like the real player. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cuedVideoId != null) canvas.drawText("YouTube: " + cuedVideoId, getWidth() / 2f, getHeight() / 2f, text);
    }

    private final class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;

        @Override public void setPlayerStateChangeListener(PlayerStateChangeListener l) { stateListener = l; }
        /**
         * The listener is dropped, so no playback events ever arrive, unlike the library's player.
         */
        @Override public void setPlaybackEventListener(PlaybackEventListener l) { }

        @Override
        public void cueVideo(String videoId) {
            PlayerStateChangeListener l = stateListener;
            if (l != null) l.onLoading();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (videoId == null || videoId.trim().isEmpty()) {
                    if (l != null) l.onError(ErrorReason.NOT_PLAYABLE);
                    return;
                }
                // Only the id is recorded for onDraw, whereas the library's cueVideo loads the
                // video's thumbnail.
                cuedVideoId = videoId;
                invalidate();
                if (l != null) l.onLoaded(videoId);
            });
        }
    }
}
