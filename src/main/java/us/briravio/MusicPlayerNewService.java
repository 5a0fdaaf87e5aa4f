/*
 * Plays an internet radio stream in a foreground Android service using ExoPlayer. A start command
 * supplies the station URL and name in the yayinurl and yayinadi extras; onStartCommand stores
 * them, posts the foreground notification and calls initExoPlayer, which resolves .m3u playlists,
 * releases any earlier player and starts a new one. Bound clients reach the instance through
 * StreamBinder, and other code through the static mps field, which is set in onCreate and cleared
 * in onDestroy. A call-state listener stops playback when a call rings or is answered, and
 * restarts it on idle if the "fromCall" preference says a call interrupted it. mIsPlaying turns
 * true whenever sendNotification reaches startForeground, and false through stopRadio and
 * pauseRadio.
 */
package us.briravio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.spoledge.aacdecoder.PlayerCallback;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import us.briravio.utils.NotificationIntentReceiver;
import us.briravio.utils.ParserM3UToURL;
import us.briravio.utils.Utils;

public class MusicPlayerNewService extends Service {
    private static final String TAG = "MusicPlayerSevices";

    private StreamBinder mBinder;
    private PlayerCallback mPlayerCallback;
    private Handler mHandler;

    private boolean mIsMP3Pause = false;
    /**
     * Read by isPlaying. It is never derived from the ExoPlayer's state: sendNotification sets it
     * true, and stopRadio and the pause branch of pauseRadio set it false.
     */
    private boolean mIsPlaying = false;

    private String mRadioStream;
    private String mRadioTitle;
    /**
     * Static handle to the live instance, set in onCreate and nulled in onDestroy, so getInstance
     * returns null whenever the service is not created.
     */
    public static MusicPlayerNewService mps;
    /**
     * True from onCreate until onDestroy.
     */
    public boolean running = false;
    /**
     * Only the sleep-timer runnable touches this MediaPlayer; the radio itself plays through
     * simpleExoPlayer.
     */
    public MediaPlayer mp = new MediaPlayer();
    public static final String NOTIFICATION = "com.radio.intent.notification.musicplayer";
    public static final String STATUS = "STATUS";
    public static final String PLAY_THIS_ONE = "PlayThisOne";
    public static final String STATUS_BUFFERING = "Buffering";
    public static final String STATUS_STOPPED = "Stopped";
    public static final String STATUS_PLAYING = "Playing";
    public static final String STATUS_SERVICE_STARTED = "ServiceStarted";
    public PhoneStateListener phoneStateListener;
    /**
     * Stream URL of the last start command. initExoPlayer reads this field on every start,
     * including a resume after a call and the resume branch of pauseRadio.
     */
    public String yayinurl;
    /**
     * Station name, used as the notification title.
     */
    public String yayinadi;
    /**
     * Serves as both the channel id and the channel's visible name in addChannel.
     */
    String CHANNEL_ID = "copt_channel";
    /**
     * Created with the service object, so it posts to the looper of the thread that builds the
     * service; it runs only the sleep timer.
     */
    public Handler myHandler2 = new Handler();
    /**
     * Current player, created by initExoPlayer and released by releaseExoPlayer.
     */
    SimpleExoPlayer simpleExoPlayer;
    /**
     * Built in onCreate and attached to each new player by initExoPlayer.
     */
    Player.EventListener eventListener;

    @Override
    public void onCreate() {
        mBinder = new StreamBinder();
        super.onCreate();
        // Puts the service in the foreground before any stream is chosen. mRadioTitle and yayinadi
        // are still null at this point; onStartCommand posts it again with the station.
        sendNotification(STATUS, getRadioTitle());
        mHandler = new Handler();
        running = true;
        mps = this;
        Log.d(TAG, "onCreate complete");
        ///Telephony Manager listener
        phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state,
                                           String incomingNumber) {
                // Ringing and off-hook both stop playback and, when the radio was playing, record
                // that a call interrupted it.
                if (state == TelephonyManager.CALL_STATE_RINGING) {

                    // Saved before stopRadio runs, because stopRadio clears mIsPlaying and the
                    // idle branch could then no longer tell that playback was interrupted.
                    if (isPlaying()) Utils.savePrefs(getApplicationContext(), "fromCall", "true");
                    stopRadio();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (isPlaying()) Utils.savePrefs(getApplicationContext(), "fromCall", "true");
                    stopRadio();
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // The flag is set only when the radio was playing, so a call that starts while
                    // stopped leaves the radio stopped afterwards. Because listen() reports the
                    // current state right after registration, a flag left true from an earlier run
                    // is seen at creation; yayinurl is still null then, so initExoPlayer returns
                    // early and the flag is cleared.
                    if (Utils.getPrefValue(getApplicationContext(), "fromCall", "false").equals("true")) {
                        // initExoPlayer does not touch mIsPlaying; it becomes true again only when
                        // the player reaches READY and eventListener posts the notification.
                        initExoPlayer();
                        Utils.savePrefs(getApplicationContext(), "fromCall", "false");
                    }

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        eventListener = new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only STATE_READY is handled. After a stop or pause, mIsPlaying is false, so the
                // first READY reposts the notification and sendNotification sets the flag true
                // again. While already playing, nothing is posted.
                switch (playbackState) {
                    case Player.STATE_READY:
                        if (!mIsPlaying)
                            sendNotification(STATUS, getRadioTitle());
                        break;
                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        };
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // onDestroy unregisters this same listener with LISTEN_NONE.
        if (mgr != null) mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart delivers a null intent, and NotificationIntentReceiver starts this
        // service with no extras. Nothing plays until a new start command supplies yayinurl.
        if (intent == null || intent.getExtras() == null) {
            return Service.START_STICKY;
        }
        yayinurl = intent.getExtras().getString("yayinurl");
        yayinadi = intent.getExtras().getString("yayinadi");
        // The station name doubles as the notification text and as the value returned by
        // getRadioTitle.
        mRadioTitle = yayinadi;
        mRadioStream = yayinurl;
        // Posted before the player exists, so the notification shows and mIsPlaying turns true
        // even if the stream never becomes ready.
        sendNotification(STATUS, getRadioTitle());
        initExoPlayer();
        Log.d(TAG, "onStartCommand complete");
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player before mps is cleared and the call listener is removed.
        releaseExoPlayer();
        mps = null;
        running = false;
        //Unregister the Phone call listener
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        Log.i("RADIO", "I have destroyed the service");
    }

    /**
     * Unlike pauseRadio, this also cancels every notification posted by the app. The service
     * itself stays started.
     */
    public void stopRadio() {

        mIsPlaying = false;
        Log.d(TAG, "Stop multi player");
        releaseExoPlayer();
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }

    /**
     * Toggles on mIsPlaying. Pausing releases the player entirely, so resuming builds a new player
     * from yayinurl and reconnects to the stream instead of continuing from where it paused.
     */
    public void pauseRadio() {
        if (isPlaying()) {
            mIsPlaying = false;
            Log.d(TAG, "Stop multi player");
            releaseExoPlayer();
        } else {
            // Set before initExoPlayer, so a second toggle pauses again even if the new player has
            // not yet reached READY.
            mIsPlaying = true;
            initExoPlayer();
        }
    }

    public String getRadioTitle() {
        return mRadioTitle;
    }

    public String getCurrentStream() {
        return mRadioStream;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }


    /**
     * Builds and posts the single foreground notification: an Exit action and a Play/Pause action
     * that broadcast to NotificationIntentReceiver, and a tap action that opens HomeNew with
     * fromnotification=yes. The title comes from yayinadi and the text is strMessage.
     */
    private void sendNotification(String strTitle, String strMessage) {
        ///SET CLICK CANCEL
        Intent intent = new Intent(this, NotificationIntentReceiver.class);
        intent.setAction("com.radyolar.kurtce.intent.action.KAPAT");
        PendingIntent exitIntent = null;
        // From Android 12 on, a PendingIntent must declare its mutability, so that branch passes
        // FLAG_MUTABLE; older versions pass 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Both broadcasts use request code 0 and stay separate PendingIntents only because
            // their actions differ.
            exitIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            exitIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        }


        ///SET CLICK PAUSE
        Intent oynat = new Intent(this, NotificationIntentReceiver.class);
        oynat.setAction("com.radyolar.kurtce.intent.action.DURAKLAT");
        PendingIntent playPauseIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            playPauseIntent = PendingIntent.getBroadcast(
                    MusicPlayerNewService.this, 0, oynat, PendingIntent.FLAG_MUTABLE);
        } else {
            playPauseIntent = PendingIntent.getBroadcast(
                    MusicPlayerNewService.this, 0, oynat, 0);
        }
        ///SET CLICK CLICK ANA EKRANA DON
        Intent notificationIntent = new Intent(getApplicationContext(), HomeNew.class);
        notificationIntent.putExtra("fromnotification", "yes");
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent
            // instead of keeping the old ones.
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this,CHANNEL_ID)
                        .setContentTitle(yayinadi)
                        .setContentText(strMessage)
                        .setSmallIcon(R.drawable.android_logo)
                        .setTicker("Play Radio")
                        .addAction(R.drawable.cancel30, "Exit",
                                exitIntent)
                        .addAction(R.drawable.play1, "Play/Pause",
                                playPauseIntent).setContentIntent(pendingIntent)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setVibrate(null).setDefaults(Notification.DEFAULT_ALL);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel has to exist before startForeground on Android 8 and later, because the
        // builder refers to CHANNEL_ID.
        addChannel(mNotificationManager);
        if(mNotificationManager != null)
        {
            // Id 1 is fixed, so each call replaces the previous notification rather than adding
            // another.
            startForeground(1,mBuilder.build());
            // Posting the notification is what marks the radio as playing.
            mIsPlaying = true;
        }
    }
    /**
     * Runs on every notification. Creating a channel whose id already exists does not reset
     * settings the user has changed.
     */
    private void addChannel(NotificationManager mNotificationManager){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID , NotificationManager.IMPORTANCE_DEFAULT  );
            mChannel.setDescription("copt notifications");
            mChannel.setShowBadge(true);
            mChannel.canShowBadge();
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 600, 700});

              // A silent channel, so reposting on each start and each READY makes no sound on
              // Android 8 and later.
              mChannel.setSound(null,null);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Local binder that hands the service object itself to bound clients, so they call its public
     * methods directly within the same process.
     */
    public class StreamBinder extends Binder {
        public MusicPlayerNewService getService() {
            return MusicPlayerNewService.this;
        }
    }

    private void initExoPlayer() {
        // Reads the field, not a parameter, so every caller plays the URL from the last start
        // command.
        String url = yayinurl;
        // With no URL, nothing is created and any existing player is left as it is, because the
        // release comes after this check.
        if (TextUtils.isEmpty(url)) {

            return;
        }

        // Resolve .m3u playlists to the stream URL; keep the original URL if parsing fails
        if (!url.contains(".m3u8") && url.contains(".m3u")) {
            try {
                url = ParserM3UToURL.parse(url);
            } catch (Exception ex) {
            }
        }

        // A player from an earlier start is released before the new one replaces it.
        releaseExoPlayer();
        // The null DRM manager and extension mode 0 (off) leave only ExoPlayer's built-in
        // renderers.
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this, null, 0), new DefaultTrackSelector());
        String userAgent = Util.getUserAgent(this, "Play Audio");

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        // Treats the URL as one progressive stream; DefaultExtractorsFactory picks the container
        // format from the data.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, new DefaultExtractorsFactory(), null, error -> Toast.makeText(MusicPlayerNewService.this, "Radio is not responding...", Toast.LENGTH_SHORT).show());

        simpleExoPlayer.prepare(mediaSource);
        // Playback starts once enough data is buffered; the READY state then reaches
        // eventListener.
        simpleExoPlayer.setPlayWhenReady(true);
        simpleExoPlayer.addListener(eventListener);
    }

    /**
     * Stops and releases the current player, swallowing any exception so that stopRadio,
     * pauseRadio and onDestroy still finish their own steps.
     */
    private void releaseExoPlayer() {
        try {
            if (simpleExoPlayer != null) {
                simpleExoPlayer.stop();
                simpleExoPlayer.setPlayWhenReady(false);
                simpleExoPlayer.release();
            }
        } catch (Exception ex) {

        }
    }

    public static MusicPlayerNewService getInstance() {
        return mps;
    }

    /**
     * Sleep timer. The delay is the "otokapanma" preference in minutes (default "30", so 30 ×
     * 60000 = 1,800,000 ms), and that value must parse as an integer. Calling stopHandler first
     * keeps at most one timer pending, so calling this again restarts the countdown.
     */
    public void startHandler() {
        stopHandler(); //stop first and then start
        myHandler2.postDelayed(runnableCode, Integer.valueOf(Utils.getPrefValue(getApplicationContext(), "otokapanma", "30")) * 60000);
    }

    public void stopHandler() {
        myHandler2.removeCallbacks(runnableCode);
    }

    /**
     * Turns the "toggle" preference off and stops the service. Once no client is bound, onDestroy
     * releases the ExoPlayer.
     */
    public Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            Log.d("süre", "bitti");
            Utils.savePrefs(getApplicationContext(), "toggle", "off");

            mp.release();
            stopSelf();
        }
    };

    /**
     * Returns the MD5 of s as lowercase hex, or "" when MD5 is unavailable. BigInteger drops
     * leading zeros, so a digest whose first byte is 0x0f yields 31 characters instead of 32.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes(), 0, s.length());
            String hash = new BigInteger(1, digest.digest()).toString(16);
            // Logs both the input string and its hash.
            Log.d("md5string = " + s, hash);
            return hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


}
