/*
 * Plays the stream at the URL extra: onCreate prepares a MediaPlayer asynchronously, and
 * onPrepared enables the button and starts playback. The surface callbacks attach and detach the
 * video display as the surface comes and goes. The prepared flag gates every start and pause call,
 * so the player is never driven before it is ready. onPause pauses playback, and onDestroy
 * releases the player.
 */
package us.briravio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays a live TV stream: the URL given in the extra "url" (also its caption) with MediaPlayer
 * onto the screen's surface, with a play/pause button.
 */
public class MediaPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Stays null when the URL is empty, and becomes null again after onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private ImageView play;
    private ProgressBar progressBar;
    /**
     * Set only in onPrepared, so it stays false if preparation fails or never starts.
     */
    private boolean prepared;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        url = getIntent().getStringExtra("url");
        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(url);
        play = findViewById(R.id.play);
        progressBar = findViewById(R.id.progress_bar);
        SurfaceView surface = findViewById(R.id.surface);
        surface.getHolder().addCallback(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClicked();
            }
        });
        // Kept disabled until onPrepared, so taps cannot reach an unprepared player.
        play.setEnabled(false);
        // With no URL no player is made, which is why the surface callbacks and onDestroy check
        // for null. onPause reads prepared first, which is false here.
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.GONE);
            titleTv.setText(R.string.player_cannot_play);
            return;
        }

        mediaPlayer = new MediaPlayer();
        // Attributes are set before setDataSource, while the player is still idle.
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                progressBar.setVisibility(View.GONE);
                play.setEnabled(true);
                // Playback starts by itself once it is ready. The user only pauses or resumes
                // after that.
                mp.start();
                showPlaying(true);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                showPlaying(false);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // an OnCompletionListener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d("MediaPlayerActivity", "cannot play " + url, e);
            progressBar.setVisibility(View.GONE);
            titleTv.setText(url + "\n" + getString(R.string.player_cannot_play));
        }
    }

    private void onPlayClicked() {
        // Taps that come before preparation or after an error are ignored.
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showPlaying(false);
        } else {
            mediaPlayer.start();
            showPlaying(true);
        }
    }

    private void showPlaying(boolean playing) {
        play.setImageResource(playing ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
        play.setContentDescription(getString(playing ? R.string.player_pause : R.string.player_play));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may appear before or after the player exists, so the display is attached
        // only when there is a player.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Detaches the display so the player does not keep drawing to a surface that is gone.
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // prepared is checked first, so an activity that has no player never touches mediaPlayer.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showPlaying(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Releasing frees the decoder and the network stream; setting the field to null lets
            // the null checks skip it afterwards.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
