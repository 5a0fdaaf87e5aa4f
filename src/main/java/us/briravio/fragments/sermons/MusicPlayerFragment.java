/*
 * Plays a list of sermons through one MediaPlayer. newInstance stores the list as JSON with a
 * start position and cover URL. afterViews runs each time a view is bound: it hides three host
 * views and parses the arguments, then either creates the player and starts the chosen sermon or,
 * when the player outlived a view rebuild, only refreshes the title and button. playSong prepares
 * asynchronously; onPrepared starts playback and a 100 ms Handler tick that keeps the labels and
 * bar current, and each completion moves to the next sermon. The prepared flag gates the transport
 * controls and the tick, and onDestroy stops the tick and releases the player.
 */
package us.briravio.fragments.sermons;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import us.briravio.R;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.fragments.epriest.BaseFragment;
import us.briravio.models.ShareSermonEvent;
import us.briravio.models.sugar.Sermon;
import us.briravio.utils.DynamicLinkHelper;

/**
 * Plays a list of sermons from a given position, with the category cover. The generated subclass
 * binds the views and the buttons, then calls afterViews. The host's share_sermon button posts a
 * ShareSermonEvent, which shares a link to the sermon playing.
 */
public class MusicPlayerFragment extends BaseFragment
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * These are null between onDestroyView and the next binding, which is why the callbacks below
     * test sermonTitle, btnPlay or songTotalDurationLabel before touching the views.
     */
    protected ImageView cover;
    protected TextView sermonTitle;
    protected SeekBar songProgressBar;
    protected ImageButton btnPlay;
    protected ImageButton btnForward;
    protected ImageButton btnBackward;
    protected ImageButton btnNext;
    protected ImageButton btnPrevious;
    protected TextView songCurrentDurationLabel;
    protected TextView songTotalDurationLabel;

    /**
     * Values are in milliseconds, the unit MediaPlayer.seekTo takes.
     */
    private int seekForwardTime = 5000;
    private int seekBackwardTime = 5000;

    /**
     * Created once in afterViews and kept across view rebuilds; null again after onDestroy.
     */
    private MediaPlayer mp;
    /**
     * True only from onPrepared until the next playSong, the span in which start, seekTo and
     * getDuration are called.
     */
    private boolean prepared = false;
    private Handler mHandler = new Handler();
    private Utilities utils = new Utilities();

    public List<Sermon> sermons = new ArrayList<>();
    public int currentSongIndex = 0;
    private String imageUrl = "";

    protected void afterViews() {
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.alarm));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.message));
        EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.share));
        // The host's share-sermon button belongs to this screen only; set directly, since a
        // ShowAlarmEvent would also reach other hosts whose layouts lack it.
        View shareSermon = getActivity().findViewById(R.id.share_sermon);
        if (shareSermon != null) {
            shareSermon.setVisibility(View.VISIBLE);
        }

        Bundle args = getArguments();
        // A missing "sermons" string makes Gson return null; the empty list is then kept, so
        // playSong does nothing.
        List<Sermon> list = new Gson().fromJson(args.getString("sermons"),
                new TypeToken<ArrayList<Sermon>>() {
                }.getType());
        if (list != null) {
            sermons = list;
        }
        imageUrl = args.getString("image", "");
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getContext()).load(imageUrl).fit().into(cover);
        }
        // The bar runs from 0 to 100; the tick fills it from getProgressPercentage and
        // onStopTrackingTouch maps it back through progressToTimer.
        songProgressBar.setMax(100);
        songProgressBar.setOnSeekBarChangeListener(this);

        // mp is non-null here only when the fragment outlived its view, so playback continues and
        // the start position is not applied again.
        if (mp == null) {
            mp = new MediaPlayer();
            mp.setOnPreparedListener(this);
            mp.setOnCompletionListener(this);
            playSong(args.getInt("position", 0));
        } else {
            showSermon();
        }
    }

    /**
     * Loads the sermon at songIndex and starts it once prepared.
     */
    public void playSong(int songIndex) {
        // Also covers previousClicked on an empty list, which would pass sermons.size() - 1, that
        // is -1.
        if (sermons.isEmpty()) {
            return;
        }
        currentSongIndex = songIndex;
        // Cleared before the reset so the controls and the tick leave the player alone while it
        // prepares.
        prepared = false;
        showSermon();
        try {
            // reset returns the player to its idle state from any state, which setDataSource
            // requires.
            mp.reset();
            mp.setDataSource(sermons.get(songIndex).streamUrl);
            mp.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            // On failure prepared stays false, so the controls stay inert until another sermon is
            // chosen.
            e.printStackTrace();
        }
    }

    private void showSermon() {
        if (sermonTitle == null || sermons.isEmpty()) {
            return;
        }
        sermonTitle.setText(sermons.get(currentSongIndex).title);
        // When called from playSong this still reflects the previous track; onPrepared switches
        // the icon to pause once the new sermon starts.
        btnPlay.setImageResource(mp.isPlaying() ? R.drawable.btn_pause : R.drawable.btn_play);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        mp.start();
        if (btnPlay != null) {
            btnPlay.setImageResource(R.drawable.btn_pause);
            songProgressBar.setProgress(0);
        }
        updateProgressBar();
    }

    protected void playClicked() {
        if (!prepared) {
            return;
        }
        if (mp.isPlaying()) {
            mp.pause();
            btnPlay.setImageResource(R.drawable.btn_play);
        } else {
            mp.start();
            btnPlay.setImageResource(R.drawable.btn_pause);
        }
    }

    protected void forwardClicked() {
        if (!prepared) {
            return;
        }
        // At 58000 of 60000 ms, 58000 + 5000 = 63000 is capped to 60000.
        mp.seekTo(Math.min(mp.getCurrentPosition() + seekForwardTime, mp.getDuration()));
    }

    protected void backwardClicked() {
        if (!prepared) {
            return;
        }
        // At 3000 ms, 3000 - 5000 = -2000 is raised to 0.
        mp.seekTo(Math.max(mp.getCurrentPosition() - seekBackwardTime, 0));
    }

    /**
     * Next wraps to the first sermon, previous to the last.
     */
    protected void nextClicked() {
        // With three sermons, next from index 2 goes to 0, and previous from 0 goes to 2.
        playSong(currentSongIndex < sermons.size() - 1 ? currentSongIndex + 1 : 0);
    }

    protected void previousClicked() {
        playSong(currentSongIndex > 0 ? currentSongIndex - 1 : sermons.size() - 1);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Since next wraps, playback runs through the list without end.
        nextClicked();
    }

    private void updateProgressBar() {
        // Removing first keeps at most one tick pending, even when onPrepared and a drag end both
        // call this.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // A tick that finds the player unprepared ends the loop; the next onPrepared starts it
            // again.
            if (mp == null || !prepared) {
                return;
            }
            long totalDuration = mp.getDuration();
            long currentDuration = mp.getCurrentPosition();
            // With no view the tick keeps running but updates nothing.
            if (songTotalDurationLabel != null) {
                songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
                songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
                songProgressBar.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));
            }
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the tick while dragging so it doesn't move the thumb under the finger.
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (prepared) {
            // Seeks only when prepared; the tick is restarted either way and ends itself if the
            // player isn't ready.
            mp.seekTo(utils.progressToTimer(seekBar.getProgress(), mp.getDuration()));
        }
        updateProgressBar();
    }

    /**
     * Shares a link to the sermon playing; HomeNew opens it again in this player.
     */
    @Subscribe
    public void shareSermon(ShareSermonEvent event) {
        if (sermons.isEmpty()) {
            return;
        }
        Sermon sermon = sermons.get(currentSongIndex);
        DynamicLinkHelper.getInstance().generateSermonLink("sermon-info", sermon.title, sermon.streamUrl,
                imageUrl, link -> {
                    // The link arrives later; by then the fragment may be detached, and
                    // startActivity needs an attached host.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out this sermon from BriraVio : " + link);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share Text"));
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the tick and nulling mp after release means any tick that still runs finds mp
        // null and returns.
        mHandler.removeCallbacks(mUpdateTimeTask);
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    public static MusicPlayerFragment newInstance(List<Sermon> sermons, int position, String imageUrl) {
        // Built as the subclass so the views are bound and afterViews runs.
        MusicPlayerFragment fragment = new MusicPlayerFragment_();
        Bundle args = new Bundle();
        args.putString("sermons", new Gson().toJson(sermons));
        args.putInt("position", position);
        args.putString("image", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }
}
