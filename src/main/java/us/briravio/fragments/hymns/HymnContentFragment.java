/*
 * Shows one hymn directory on a landscape screen with a title, an image slider, a track list and a
 * player bar, all driving the MediaPlayer held by mpService. afterViews runs once the views are
 * bound. It decodes the directory from the "hymnDirectory" argument, fetches tracks and images
 * through RestService, and wires the buttons. playSong loads a track into the shared player and
 * starts mUpdateTimeTask. That task runs every 100 ms to refresh the labels and seek bar and to
 * enforce the repeat loop held in repeatStartTime, repeatTime and isRepeating. When a track
 * completes, the next one plays, wrapping to the first, even after the view fields have been
 * nulled.
 */
package us.briravio.fragments.hymns;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import us.briravio.MyApp;
import us.briravio.R;
import us.briravio.RestService;
import us.briravio.events.ChangeFragment;
import us.briravio.events.NotifEvent;
import us.briravio.events.ShowAlarmEvent;
import us.briravio.events.YoutubeEvent;
import us.briravio.fragments.epriest.BaseFragment;
import us.briravio.fragments.sermons.Utilities;
import us.briravio.models.HymnDirectory;
import us.briravio.models.HymnImage;
import us.briravio.models.HymnMusic;
import us.briravio.services.MusicPlayerService;
import us.briravio.services.MusicService_;

public class HymnContentFragment extends BaseFragment
      implements AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener,
      SeekBar.OnSeekBarChangeListener {
   private RestService api = MyApp.getApi();
   private MyBaseAdapter adapter;
   private MediaPlayer mp;
   /**
    * Stays -1 until a track is chosen; Next from -1 with three tracks tests -1 < 2 and plays index
    * 0.
    */
   private int currentSongIndex = -1;
   /**
    * Carries the self-reposting mUpdateTimeTask; removeCallbacks on it is the only way the loop
    * stops.
    */
   private Handler mHandler = new Handler();

   protected ListView listView;
   public SliderLayout containerSlider;
   public PagerIndicator customIndicator;
   public TextView hymnTitle;
   public SeekBar songProgressBar;
   public ImageButton btnPlay;
   public ImageButton btnForward;
   public ImageButton btnBackward;
   public ImageButton btnNext;
   public ImageButton btnPrevious;
   public ImageButton btnPlaylist;
   public ImageButton btnRepeat;
   public ImageButton btnShuffle;
   public TextView songCurrentDurationLabel;
   public TextView songTotalDurationLabel;

   /**
    * Milliseconds the forward and backward buttons move the playhead.
    */
   private int seekForwardTime = 5000; // 5 seconds
   private int seekBackwardTime = 5000; // 5 seconds
   public MusicPlayerService mpService;

   /**
    * The adapter keeps this same list object, so responses must refill it in place and then notify
    * the adapter; assigning a new list would leave the ListView showing the old one.
    */
   private List<HymnMusic> musics = new ArrayList<HymnMusic>();
   private Utilities utils;
   private HymnDirectory directory;

   /**
    * Needs mpService and every view field set first; the subclass calls it from onViewChanged each
    * time a view is created.
    */
   protected void afterViews() {
      EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.facebook));
      EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.download));

      // The player belongs to mpService rather than this fragment, so playback outlives the screen
      // and a recreated view picks up the same player.
      mp = mpService.mp;
      mp.setOnCompletionListener(this);

      adapter = new MyBaseAdapter(getContext(), musics);
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(this);

      getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

      // Needs the JSON argument written by newInstance(HymnDirectory); the no-argument newInstance
      // sets no bundle.
      directory = new Gson().fromJson(getArguments().getString("hymnDirectory"), HymnDirectory.class);
      // The YouTube icon is shown only for a non-empty link; its click comes back as a
      // YoutubeEvent to youtubeClicked.
      if (directory.youtubeVideo != null && !directory.youtubeVideo.equals("")) {
         EventBus.getDefault().post(new ShowAlarmEvent(View.VISIBLE, R.id.youtube));
      } else {
         EventBus.getDefault().post(new ShowAlarmEvent(View.GONE, R.id.youtube));
      }

      hymnTitle.setText(directory.title);
      utils = new Utilities();
      songProgressBar.setOnSeekBarChangeListener(this);
      mp.setOnCompletionListener(this);
      // When the view is recreated mid-song, this restarts the progress loop and shows the pause
      // icon; removing pending callbacks first keeps a second loop from running alongside an old
      // one.
      if (mp != null && mp.isPlaying()) {
         mHandler.removeCallbacks(mUpdateTimeTask);

         mp.getDuration();
         int currentPosition = mp.getCurrentPosition();
         mp.seekTo(currentPosition);
         updateProgressBar();
         btnPlay.setImageResource(R.drawable.btn_pause);
      }

      // On success the track list is replaced in place; on failure nothing changes, so a first
      // load leaves the list empty.
      api.getHymnMusics(directory.id, new Callback<List<HymnMusic>>() {
         @Override public void success(List<HymnMusic> hymnMusics, Response response) {
            musics.clear();
            musics.addAll(hymnMusics);
            adapter.notifyDataSetChanged();
         }

         @Override public void failure(RetrofitError error) {

         }
      });

      // The response may arrive after the view is gone, which setContainerSlider checks for.
      api.getHymnImages(directory.id, new Callback<List<HymnImage>>() {
         @Override public void success(List<HymnImage> hymnImages, Response response) {
            setContainerSlider(hymnImages);
         }

         @Override public void failure(RetrofitError error) {

         }
      });

      btnPlay.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // Any play or pause ends a repeat loop set from the popup.
            isRepeating = false;
            // check for already playing
            if (mp.isPlaying()) {
               if (mp != null) {
                  mp.pause();
                  // Changing button image to play button
                  try {
                     if (btnPlay != null) {
                        btnPlay.setImageResource(R.drawable.btn_play);
                     }
                  } catch (Exception e) {
                  }
               }
            } else {
               // Resume song
               if (mp != null) {
                  mp.start();
                  // Changing button image to pause button
                  try {
                     if (btnPlay != null) {
                        btnPlay.setImageResource(R.drawable.btn_pause);
                     }
                  } catch (Exception e) {
                  }
               }
            }
         }
      });

      // Clamps to the end: at 58,000 of 60,000 ms, 63,000 exceeds the duration, so it seeks to
      // 60,000.
      btnForward.setOnClickListener(new View.OnClickListener() {

         @Override public void onClick(View arg0) {
            // get current song position
            int currentPosition = mp.getCurrentPosition();
            // check if seekForward time is lesser than song duration
            if (currentPosition + seekForwardTime <= mp.getDuration()) {
               // forward song
               mp.seekTo(currentPosition + seekForwardTime);
            } else {
               // forward to end position
               mp.seekTo(mp.getDuration());
            }
         }
      });

      // Clamps to the start: at 3,000 ms, 3,000 - 5,000 is negative, so it seeks to 0.
      btnBackward.setOnClickListener(new View.OnClickListener() {

         @Override public void onClick(View arg0) {
            // get current song position
            int currentPosition = mp.getCurrentPosition();
            // check if seekBackward time is greater than 0 sec
            if (currentPosition - seekBackwardTime >= 0) {
               // backward song
               mp.seekTo(currentPosition - seekBackwardTime);
            } else {
               // backward to starting position
               mp.seekTo(0);
            }
         }
      });

      // Wraps around: with four tracks at index 3, 3 < 3 fails and index 0 plays.
      btnNext.setOnClickListener(new View.OnClickListener() {

         @Override public void onClick(View arg0) {
            // check if next song is there or not
            if (currentSongIndex < (musics.size() - 1)) {
               playSong(currentSongIndex + 1);
            } else {
               // play first song
               playSong(0);
               currentSongIndex = 0;
            }
         }
      });

      // From index 0, or -1 before any choice, the last track plays; with an empty list
      // playSong(-1) only records the index and returns.
      btnPrevious.setOnClickListener(new View.OnClickListener() {

         @Override public void onClick(View arg0) {
            if (currentSongIndex > 0) {
               playSong(currentSongIndex - 1);
            } else {
               // play last song
               playSong(musics.size() - 1);
               currentSongIndex = musics.size() - 1;
            }
         }
      });

      btnRepeat.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // A new popup is built on every tap and placed at the top right, offset down by the
            // button height.
            repeatPopupWindow().showAtLocation(btnRepeat, Gravity.RIGHT | Gravity.TOP, 0,
                  btnRepeat.getHeight());
         }
      });
   }

   /**
    * Picking an entry arms the repeat loop. The current position becomes repeatStartTime, and the
    * chosen seconds times 1000 become repeatTime. Example: at 30,000 ms, choosing 10 s seeks to
    * 20,000, and mUpdateTimeTask jumps back to 20,000 whenever playback passes 30,000.
    */
   private PopupWindow repeatPopupWindow() {

      final PopupWindow popupWindow = new PopupWindow(getContext());

      final ArrayList<String> repeatLabels = new ArrayList<>();
      // Kept in step with repeatLabels; a row's position picks its seconds from this list.
      final ArrayList<Integer> repeatSeconds = new ArrayList<>();

      repeatLabels.add("repeat last 5 second");
      repeatLabels.add("repeat last 10 second");
      repeatLabels.add("repeat last 15 second");
      repeatLabels.add("repeat last 20 second");
      repeatSeconds.add(5);
      repeatSeconds.add(10);
      repeatSeconds.add(15);
      repeatSeconds.add(20);

      ArrayAdapter adapter = new ArrayAdapter<>(getContext(),
            android.R.layout.simple_dropdown_item_1line, repeatLabels);
      ListView lv = new ListView(getContext());
      lv.setAdapter(adapter);
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override public void onItemClick(AdapterView<?> parent, final View view, int position,
               long id) {
            isRepeating = true;
            repeatTime = repeatSeconds.get(position) * 1000;
            repeatStartTime = mp.getCurrentPosition();
            if (repeatStartTime - repeatTime >= 0) {
               mp.seekTo(repeatStartTime - repeatTime);
            } else {
               mp.seekTo(0);
            }
            popupWindow.dismiss();
         }
      });

      // Focusable so the popup's list receives input ahead of the screen beneath it.
      popupWindow.setFocusable(true);

      // some other visual settings
      popupWindow.setWidth(750);
      popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

      // add the list view to the popup
      popupWindow.setContentView(lv);

      return popupWindow;
   }

   /**
    * Repeat state read by mUpdateTimeTask; playSong, the play button and a seek-bar drag clear
    * isRepeating.
    */
   int repeatStartTime = 0;
   int repeatTime = 0;
   boolean isRepeating = false;

   /**
    * Receives YoutubeEvent through EventBus and opens the directory's link with whatever app
    * handles ACTION_VIEW.
    */
   @Subscribe public void youtubeClicked(YoutubeEvent event) {
      getContext().startActivity(
            new Intent(Intent.ACTION_VIEW, Uri.parse(directory.youtubeVideo)));
   }

   @Override
   public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
      // Starts the music service before the tapped row's position is played.
      MusicService_.intent(getContext()).start();
      playSong(position);
   }

   /**
    * Function to play a song
    *
    * @param songIndex - index of song
    */
   public void playSong(int songIndex) {
      // Records the index before the empty check, so with no tracks the index is kept but nothing
      // plays.
      isRepeating = false;
      // Play song
      this.currentSongIndex = songIndex;
      if (musics.size() == 0) {
         return;
      }

      try {
         // MediaPlayer needs reset, setDataSource and prepare before start; prepare here is
         // synchronous and blocks until the stream is ready.
         mp.reset();
         mp.setDataSource(musics.get(songIndex).streamUrl);
         mp.prepare();
         mp.start();
         // Posted sticky so a subscriber registering later still receives the current directory
         // and track titles.
         EventBus.getDefault()
               .postSticky(new NotifEvent(directory.title, musics.get(songIndex).title));
         // When a song ends after this screen's view is gone (pictures on top, or the screen
         // left), the next one still plays, but there are no views to update.
         if (btnPlay == null) {
            return;
         }

         // Changing Button Image to pause image
         btnPlay.setImageResource(R.drawable.btn_pause);

         // set Progress bar values
         songProgressBar.setProgress(0);
         // The bar uses a 0–100 scale that matches the percentage mUpdateTimeTask writes.
         songProgressBar.setMax(100);

         // Updating progress bar
         updateProgressBar();
      } catch (IllegalArgumentException e) {
         // A failure in any step is only printed; the player stays in whatever state that step
         // left it.
         e.printStackTrace();
      } catch (IllegalStateException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Update timer on seekbar
    */
   public void updateProgressBar() {
      // The first tick comes after 100 ms, and each tick reposts itself, so every call adds
      // another chain unless pending callbacks were removed first.
      mHandler.postDelayed(mUpdateTimeTask, 100);
   }

   /**
    * Periodic task that updates the timer labels and progress bar
    */
   private Runnable mUpdateTimeTask = new Runnable() {
      // Keeps running after the view is destroyed; only onDestroy and a seek-bar touch remove it.
      public void run() {
         long totalDuration = mp.getDuration();
         long currentDuration = mp.getCurrentPosition();

         // Loop check: with repeatStartTime 30,000 and repeatTime 10,000, a tick at 30,100 seeks
         // to 20,000; a window reaching before 0 restarts from 0.
         if (isRepeating && currentDuration > repeatStartTime) {
            if (repeatStartTime - repeatTime >= 0) {
               mp.seekTo(repeatStartTime - repeatTime);
            } else {
               mp.seekTo(0);
            }
         }

         // Displaying Total Duration time
         try {
            // The labels are null once the view is destroyed, while the ticks go on.
            if (songTotalDurationLabel != null) {
               songTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
               // Displaying time completed playing
               songCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
            }
         } catch (Exception e) {
         }

         // Updating progress bar
         int progress = utils.getProgressPercentage(currentDuration, totalDuration);
         try {
            if (songProgressBar != null) {
               songProgressBar.setProgress(progress);
            }
         } catch (Exception e) {
         }

         // Running this thread after 100 milliseconds
         mHandler.postDelayed(this, 100);
      }
   };

   /**
    * Left empty; a drag is applied only when the touch ends.
    */
   @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

   }

   /**
    * When user starts moving the progress handler
    */
   @Override public void onStartTrackingTouch(SeekBar seekBar) {
      // Dragging ends the repeat loop and pauses ticks, so a tick does not move the thumb under
      // the finger.
      isRepeating = false;
      // remove message Handler from updating progress bar
      mHandler.removeCallbacks(mUpdateTimeTask);
   }

   /**
    * When user stops moving the progress hanlder
    */
   @Override public void onStopTrackingTouch(SeekBar seekBar) {
      // Converts the bar position back to milliseconds of the track, seeks there and restarts the
      // ticks.
      mHandler.removeCallbacks(mUpdateTimeTask);
      int totalDuration = mp.getDuration();
      int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

      // forward or backward to certain seconds
      mp.seekTo(currentPosition);

      // update timer progress again
      updateProgressBar();
   }

   /**
    * On Song Playing completed
    * play next song, or the first one after the last
    */
   @Override public void onCompletion(MediaPlayer arg0) {
      // Advances on its own and wraps to track 0 after the last, even with no view present.
      if (currentSongIndex < (musics.size() - 1)) {
         playSong(currentSongIndex + 1);
      } else {
         // play first song
         playSong(0);
         currentSongIndex = 0;
      }
   }

   @Override public void onDestroy() {
      super.onDestroy();
      // Stops the ticks; the player in mpService is left as it is.
      mHandler.removeCallbacks(mUpdateTimeTask);
   }

   /**
    * Rebuilds the slider from scratch on each call and does nothing once the view is gone.
    */
   private void setContainerSlider(final List<HymnImage> images) {
      if (containerSlider == null) {
         return;
      }
      containerSlider.removeAllSliders();

      for (final HymnImage image : images) {
         final FragmentActivity activity = getActivity();
         final Context context = activity.getApplicationContext();
         DefaultSliderView sliderView = new DefaultSliderView(context);
         sliderView.image(image.imageUrl).setScaleType(BaseSliderView.ScaleType.Fit)
               .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                  @Override public void onSliderClick(BaseSliderView slider) {
                     // Tapping any image opens HymnPicsFragment with the directory and the full
                     // image list, through a ChangeFragment event.
                     EventBus.getDefault()
                           .post(new ChangeFragment(HymnPicsFragment.newInstance(directory, images)));
                  }
               });
         containerSlider.addSlider(sliderView);
      }

      containerSlider.setPresetTransformer(SliderLayout.Transformer.Default);

      // The indicator becomes visible only after images arrive.
      customIndicator.setVisibility(View.VISIBLE);
      containerSlider.setCustomIndicator(customIndicator);
      containerSlider.setVisibility(View.VISIBLE);
   }

   public static HymnContentFragment newInstance() {
      return new HymnContentFragment_();
   }

   public static HymnContentFragment newInstance(HymnDirectory hymnDirectory) {
      HymnContentFragment fragment = new HymnContentFragment_();
      Bundle bundle = new Bundle();
      // Stored as JSON under the key that afterViews decodes.
      bundle.putString("hymnDirectory", new Gson().toJson(hymnDirectory));
      fragment.setArguments(bundle);
      return fragment;
   }

   /**
    * getItem returns null and getItemId returns 0, so click handlers work from the position alone.
    */
   class MyBaseAdapter extends BaseAdapter {
      Context context;
      List<HymnMusic> myList = new ArrayList<>();
      LayoutInflater inflater;

      public MyBaseAdapter(Context context, List<HymnMusic> myList) {
         this.myList = myList;
         this.context = context;
         inflater = LayoutInflater.from(this.context);
      }

      @Override public int getCount() {
         return myList.size();
      }

      @Override public Object getItem(int i) {
         return null;
      }

      @Override public long getItemId(int i) {
         return 0;
      }

      /**
       * Reuses recycled rows through the tag holder, but still finds and fills the title view on
       * every call.
       */
      @Override public View getView(final int position, View view, ViewGroup viewGroup) {
         MyViewHolder mViewHolder = null;
         if (view == null) {
            view = inflater.inflate(R.layout.hymn_music_item, viewGroup, false);
            mViewHolder = new MyViewHolder();
            view.setTag(mViewHolder);
         } else {
            mViewHolder = (MyViewHolder) view.getTag();
         }

         mViewHolder.tvAd = detail(view, R.id.name_tv, myList.get(position).title);
         return view;
      }

      private TextView detail(View view, int id, String value) {
         TextView tv = (TextView) view.findViewById(id);
         tv.setText(value);
         return tv;
      }

      /**
       * Loads the URL with Picasso, sized to fit the ImageView.
       */
      private ImageView image(View view, int id, String url) {
         final ImageView iv = (ImageView) view.findViewById(id);
         Picasso.with(getContext()).load(url).fit().into(iv);
         return iv;
      }

      private class MyViewHolder {
         TextView tvAd;
         ImageView image;
      }
   }
}
