/*
 * Plays one audio source named in the arguments, with a play/pause toggle, a progress bar, and
 * elapsed and total time labels. Creating the view starts playback at once through init. The
 * player prepares asynchronously, then starts and launches a thread that copies the position into
 * the seek bar every second. The bar's change callback updates the elapsed label and releases the
 * player when progress arrives while nothing plays. Release also happens on a stopping tap and in
 * onDestroy.
 */
package us.briravio.views;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.concurrent.TimeUnit;

import us.briravio.R;

public class BottomSheetMusicDialog extends BottomSheetDialogFragment implements View.OnClickListener {


    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.play_button_rl)
    RelativeLayout playButton;
    @BindView(R.id.play_button_iv)
    ImageView playButtonIv;
    @BindView(R.id.startHintSeekbar)
    TextView startTextHint;
    @BindView(R.id.endHintSeekbar)
    TextView finishTextHint;

    private SizeDialogListener listener;
    private boolean play = true;
    /**
     * Null before the first play and after each release. playAudio creates a new player when it
     * finds null.
     */
    private MediaPlayer mediaplayer;
    /**
     * Path or URL of the audio, taken from the audioPath argument. It is set only when arguments
     * exist.
     */
    String url;
    /**
     * True only between stopping the player and the end of the same playAudio call. This keeps a
     * tap that stops playback from restarting it straight away.
     */
    private boolean wasPlaying = false;


    public BottomSheetMusicDialog() {
    }

    public void setListener(SizeDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_music_dialog, container, false);
        ButterKnife.bind(this, view);


        // Without arguments there is no source, so neither playback nor the click handling is set
        // up.
        if (getArguments() != null) {
            url = getArguments().getString("audioPath");
            init();
            listeners();
        }

        // mutate() gives this seek bar its own thumb drawable, so setting alpha 0 hides the thumb
        // here without changing other views that share the drawable.
        seekbar.getThumb().mutate().setAlpha(0);


        return view;
    }


    /**
     * Acts as a toggle. A playing player is released and the UI is reset to play. Otherwise a
     * player is created and prepared off the UI thread, and started once the source is loaded.
     */
    private void playAudio() {
        if (mediaplayer != null && mediaplayer.isPlaying()) {
            killMediaPlayer();
            seekbar.setProgress(0);
            wasPlaying = true;
            playButtonIv.setImageResource(R.drawable.ic_abc_play);
        }

        if (!wasPlaying) {
            if (mediaplayer == null) {
                mediaplayer = new MediaPlayer();
            }

            playButtonIv.setImageResource(R.drawable.ic_pause);


            // AudioAttributes exist from Lollipop (API 21). Older devices get the legacy music
            // stream type instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaplayer.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                                .build());
            } else {
                mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }

            try {
                mediaplayer.setDataSource(url);
                // Runs once loading finishes. The total-time label and the seek bar maximum both
                // use the duration in milliseconds, and then playback and the polling thread
                // start.
                mediaplayer.setOnPreparedListener(mp -> {
                    long time = mediaplayer.getDuration();
                    String textTime = getTextDuration((int) time);
                    finishTextHint.setText(textTime);
                    seekbar.setMax(mediaplayer.getDuration());
                    mediaplayer.start();
                    new Thread(this::run).start();
                });
                // A source that fails to load is reported like a failure below, and the player is
                // reset so that play can try again.
                mediaplayer.setOnErrorListener((mp, what, extra) -> {
                    mp.reset();
                    Toast.makeText(getContext(), "Please check your connection!", Toast.LENGTH_LONG).show();
                    return true;
                });
                mediaplayer.prepareAsync();
            } catch (Exception e) {
                // Any failure while setting the source or preparing is reported as a connection
                // problem. reset() takes the player back to idle, so the next tap can set the
                // source again.
                mediaplayer.reset();
                Toast.makeText(getContext(), "Please check your connection!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        wasPlaying = false;

    }

    private void listeners() {
        // Swallows every touch so the user cannot drag the bar. It moves only when code sets its
        // progress.
        seekbar.setOnTouchListener((view, motionEvent) -> true);

        playButton.setOnClickListener(view -> {
            // The button stays disabled for 2000 ms after a tap, so repeated taps cannot overlap a
            // stop with a new prepare.
            playButton.setEnabled(false);
            playAudio();

           new Handler().postDelayed(() -> {
               playButton.setEnabled(true);
           }, 2000);

        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startTextHint.setVisibility(View.VISIBLE);
                String textShow;
                float millis = progress;
                // The elapsed text rounds up to whole seconds. Progress 4200 ms is 4.2 s, ceil
                // gives 5, and the label shows 0:05. Progress 12000 ms shows 0:12.
                float seconds = millis / 1000;
                int ceil = (int) Math.ceil(seconds);
                if (ceil < 10) {
                    textShow = "0:" + "0" + ceil;
                } else {
                    textShow = "0:" + ceil;
                }
                startTextHint.setText(textShow);



                // A positive progress while the player is not playing releases the player and
                // rewinds the bar to the play state. One such case is the polling thread's last
                // update after playback ends.
                if (progress > 0 && mediaplayer != null && !mediaplayer.isPlaying()) {
                    killMediaPlayer();
                    playButtonIv.setImageResource(R.drawable.ic_abc_play);
                    seekBar.setProgress(0);
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaplayer != null && mediaplayer.isPlaying()) {
                    mediaplayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }


    private void init() {
        playAudio();
    }

    /**
     * Runs on the thread started after preparation. It reads the position and duration once, then
     * every 1000 ms copies the current position into the seek bar. It stops when the player is
     * gone, stops playing or reaches the duration. An interruption also ends it.
     */
    public void run() {
        int currentPosition = mediaplayer.getCurrentPosition();
        int total = mediaplayer.getDuration();

        while (mediaplayer != null && mediaplayer.isPlaying() && currentPosition < total) {
            try {
                Thread.sleep(1000);
                currentPosition = mediaplayer.getCurrentPosition();
            } catch (Exception e) {
                return;
            }
            seekbar.setProgress(currentPosition);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player along with the fragment, so audio does not keep playing after the
        // sheet is gone.
        killMediaPlayer();
    }

    /**
     * Stops a playing player and releases it. The field is nulled only if these calls succeed. A
     * player that is not playing, e.g. still preparing, cannot be stopped and is only released.
     */
    private void killMediaPlayer() {
        if (mediaplayer != null) {
            try {
                if (mediaplayer.isPlaying())
                    mediaplayer.stop();
                mediaplayer.release();
                mediaplayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Formats milliseconds as minutes and remaining seconds. For 125000 ms that is 2 minutes and
     * 125 - 120 = 5 seconds, giving 02:05.
     */
    private String getTextDuration(int duration) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    public interface SizeDialogListener {
        void onButtonClicked(Boolean pause);
    }
}
