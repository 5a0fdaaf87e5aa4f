/*
 * Drives playback of one news sound. afterViews runs once MusicPlayerActivity_ has bound the
 * views; it reads the News, finishes the activity when there is nothing to play, and starts an
 * asynchronous prepare with the play button disabled. onPrepared marks the player prepared,
 * enables the button and starts playing; after that, onPlayClicked toggles between pause and play.
 * showPlaying keeps the button's icon and description in step with the state, and onDestroy
 * releases the player.
 */
package us.briravio.fragments.news;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import us.briravio.R;
import us.briravio.models.News;

/**
 * Plays the sound of one news item (a sermon sent by push), given as News JSON in the extra
 * "news": its soundURL is played, with its title and picture. Start it through
 * MusicPlayerActivity_.intent(context).extra("news", json).start().
 */
public class MusicPlayerActivity extends AppCompatActivity {

    protected ImageView backButton;

    protected ImageView image;

    protected TextView title;

    protected ImageView play;

    protected News news;

    protected MediaPlayer mediaPlayer;

    /**
     * True only after onPrepared; until then onPlayClicked does nothing, as MediaPlayer rejects
     * start and pause before preparation.
     */
    private boolean prepared;

    protected void afterViews() {
        news = new Gson().fromJson(getIntent().getStringExtra("news"), News.class);
        // Gson gives null when the extra is missing, and an item without soundURL has nothing to
        // play, so the screen closes.
        if (news == null || TextUtils.isEmpty(news.soundURL)) {
            finish();
            return;
        }
        title.setText(news.getTitle());
        if (!TextUtils.isEmpty(news.getImage())) {
            Picasso.with(this).load(news.getImage()).error(R.drawable.briravio_logo2).into(image);
        }
        // Kept disabled until onPrepared enables it.
        play.setEnabled(false);
        mediaPlayer = new MediaPlayer();
        // Audio attributes are applied before preparing, while the player is still idle.
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts by itself once ready; the user does not need to tap play.
                prepared = true;
                play.setEnabled(true);
                mp.start();
                showPlaying(true);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the icon changes at the end; tapping play afterwards starts playback again.
                showPlaying(false);
            }
        });
        try {
            mediaPlayer.setDataSource(news.soundURL);
            // Returns at once; the stream is prepared in the background and onPrepared follows.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On failure the title shows the error text, and play stays disabled since onPrepared
            // never runs.
            Log.d("MusicPlayerActivity", "cannot play " + news.soundURL, e);
            title.setText(news.getTitle() + "\n" + getString(R.string.player_cannot_play));
        }
    }

    protected void onPlayClicked() {
        if (!prepared) {
            return;
        }
        // The button acts on the current state: playing pauses, paused or finished starts.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showPlaying(false);
        } else {
            mediaPlayer.start();
            showPlaying(true);
        }
    }

    private void showPlaying(boolean playing) {
        // The icon shows the action a tap will take: pause while playing, play otherwise.
        play.setImageResource(playing ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
        play.setContentDescription(getString(playing ? R.string.player_pause : R.string.player_play));
    }

    protected void onBackClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // mediaPlayer is null when afterViews finished early, so it is released only when it was
        // created.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
