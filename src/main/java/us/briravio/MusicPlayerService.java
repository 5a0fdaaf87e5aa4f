/*
 * Plays an internet radio stream in an Android service with two players: an ExoMedia EMAudioPlayer
 * that is tried first, and an AAC MultiPlayer that takes over when the first reports an error.
 * onStartCommand reads the station URL and name from the yayinurl and yayinadi extras and calls
 * playRadio. playRadio checks connectivity and resolves .m3u playlists on a worker thread, then
 * posts to mHandler so the players are driven on the thread that ran onCreate. The foreground
 * notification is posted from player callbacks: when EMAudioPlayer is prepared, when MultiPlayer
 * starts or stops, and when ICY StreamTitle metadata arrives. A call-state listener stops both
 * players during calls and calls playRadio on idle when the "fromCall" preference is set.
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
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.devbrackets.android.exomedia.EMAudioPlayer;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.spoledge.aacdecoder.IcyURLStreamHandler;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.math.BigInteger;
import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import us.briravio.utils.NotificationIntentReceiver;
import us.briravio.utils.ParserM3UToURL;
import us.briravio.utils.Utils;

public class MusicPlayerService extends Service {
    private static final String TAG = "MusicPlayerSevices";

    private StreamBinder mBinder;
    private PlayerCallback mPlayerCallback;
    private Handler mHandler;

    /**
     * When true, the next playRadio call only clears the flag and plays nothing. This class only
     * ever sets it back to false: in playerException and at the end of each posted start.
     */
    private boolean mIsMP3Pause = false;
    /**
     * Set true at the start of each posted play, before either player has connected, and false by
     * stopRadio and pauseRadio. sendNotification does not change it.
     */
    private boolean mIsPlaying = false;

    private String mRadioStream;
    /**
     * Set only from ICY StreamTitle metadata, so getRadioTitle returns null until such metadata
     * arrives.
     */
    private String mRadioTitle;
    /**
     * Static handle to the live instance, set in onCreate and nulled in onDestroy.
     */
    public static MusicPlayerService mps;
    public boolean running = false;
    /**
     * Only the sleep-timer runnable touches this MediaPlayer; radio playback uses audioPlayer and
     * mPlayer.
     */
    public MediaPlayer mp = new MediaPlayer();
    public static final String NOTIFICATION = "com.radio.intent.notification.musicplayer";
    public static final String STATUS = "STATUS";
    public static final String PLAY_THIS_ONE = "PlayThisOne";
    public static final String STATUS_BUFFERING = "Buffering";
    public static final String STATUS_STOPPED = "Stopped";
    public static final String STATUS_PLAYING = "Playing";
    public static final String STATUS_SERVICE_STARTED = "ServiceStarted";
    /**
     * AAC fallback player, created once by initMusicPlayer and reused for every station.
     */
    private MultiPlayer mPlayer;
    public PhoneStateListener phoneStateListener;
    public String yayinurl;
    public String yayinadi;
    /**
     * Primary player; initMusicPlayer replaces it with a new instance each time it runs.
     */
    public EMAudioPlayer audioPlayer;
    String channel = "copt_channel";
    /**
     * Runs only the sleep timer, on the looper of the thread that built the service.
     */
    public Handler myHandler2 = new Handler();

    @Override
    public void onCreate() {
        mBinder = new StreamBinder();
        // Both players must exist before the call-state listener is registered below. Registration
        // reports the current call state at once, and a ringing or active call would reach
        // stopRadio, which uses both players.
        initMusicPlayer();
        super.onCreate();
        // Created on onCreate's thread; playRadio posts all player work to it from its worker
        // thread.
        mHandler = new Handler();
        running = true;
        mps = this;
        Log.d(TAG, "onCreate complete");
        ///Telephony Manager listener
        phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state,
                                           String incomingNumber) {
                // A call stops both players and, when the radio was playing, sets the "fromCall"
                // flag; idle resumes only when that flag is set.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // Saved before stopRadio, which clears mIsPlaying, so the idle branch can
                    // still tell the call interrupted playback.
                    if (isPlaying()) Utils.savePrefs(getApplicationContext(), "fromCall", "true");
                    stopRadio();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    if (isPlaying()) Utils.savePrefs(getApplicationContext(), "fromCall", "true");
                    stopRadio();
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    if (Utils.getPrefValue(getApplicationContext(), "fromCall", "false").equals("true")) {
                        // Resumes with the URL of the last start command, then clears the flag so
                        // a later idle does not start playback again.
                        playRadio(yayinurl);
                        Utils.savePrefs(getApplicationContext(), "fromCall", "false");
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        //Register for Telephony Events
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Builds only what is missing, so an existing MultiPlayer and audioPlayer are kept across
        // start commands.
        if (mBinder == null)
            mBinder = new StreamBinder();
        if (mPlayer == null)
            initMusicPlayer();
        yayinurl = intent.getExtras().getString("yayinurl");
        // The station name becomes the notification title; mRadioTitle is left for ICY metadata.
        yayinadi = intent.getExtras().getString("yayinadi");
        mRadioStream = yayinurl;
        int yayinid = intent.getExtras().getInt("yayinid");
        playRadio(yayinurl);
        Log.d(TAG, "onStartCommand complete");
        // If the process is killed, the system does not recreate the service until a new start
        // command arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        audioPlayer.stopPlayback();
        mPlayer.stop();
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
     * The connectivity check and playlist resolution run on a new thread, and only the player
     * calls are posted back through mHandler. With no connected network the thread ends without
     * playing or notifying.
     */
    public void playRadio(final String url) {
        // A set pause flag turns this call into a no-op that only clears it.
        if (mIsMP3Pause) {
            mIsMP3Pause = false;
        } else {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {

                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                        String finalUrl = "";
                        // .m3u8 is tested before .m3u because ".m3u" is a substring of ".m3u8", so
                        // HLS URLs pass through unchanged.
                        if (url.contains(".m3u8")) {
                            finalUrl = url;
                        } else if (url.contains(".m3u")) {
                            finalUrl = ParserM3UToURL.parse(url);
                        } else {
                            finalUrl = url;
                        }
                        Log.d("finalurl", finalUrl);
                        final String streamUrl = finalUrl;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Set before preparation, so isPlaying already reports true while
                                // the stream is still connecting.
                                mIsPlaying = true;
                                // The fallback player may still play the previous station.
                                mPlayer.stop();

                                audioPlayer.setDataSource(getApplicationContext(), Uri.parse(streamUrl));
                                audioPlayer.prepareAsync();
                                audioPlayer.setOnPreparedListener(new OnPreparedListener() {
                                    @Override
                                    public void onPrepared() {
                                        Log.d("burası", "calisti");
                                        // Playback starts and the notification is posted only once
                                        // EMAudioPlayer is prepared; the Playing text confirms a
                                        // connected stream.
                                        audioPlayer.start();
                                        sendNotification(STATUS, STATUS_PLAYING);
                                    }
                                });
                                audioPlayer.setOnErrorListener(new OnErrorListener() {
                                    @Override
                                    public boolean onError() {
                                        // Fall back to the AAC multi player
                                        Log.d(TAG, "Start multi player");
                                        // The same resolved URL is given to MultiPlayer, whose
                                        // playerStarted callback then posts the Playing
                                        // notification.
                                        mPlayer.playAsync(streamUrl);
                                        return false;
                                    }
                                });
                                mIsMP3Pause = false;
                            }
                        });
                    }

                }
            });
            t.start();
        }


    }

    /**
     * Stops both players because either one may be the one playing. The notification is not
     * cancelled here.
     */
    public void stopRadio() {

        mIsPlaying = false;
        Log.d(TAG, "Stop multi player");
        audioPlayer.stopPlayback();
        mPlayer.stop();

    }

    /**
     * Toggles on mIsPlaying. Pausing stops both players completely, so resuming calls playRadio
     * with yayinurl and opens a fresh connection.
     */
    public void pauseRadio() {
        if (isPlaying()) {
            mIsPlaying = false;
            Log.d(TAG, "Stop multi player");
            mPlayer.stop();
            audioPlayer.stopPlayback();
        } else {
            mIsPlaying = true;
            playRadio(yayinurl);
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
     * Always creates a new EMAudioPlayer, but builds the callback, the icy handler factory and the
     * MultiPlayer only while mPlayer is still null.
     */
    private void initMusicPlayer() {
        audioPlayer = new EMAudioPlayer(getApplicationContext());
        if (mPlayer == null) {
            mPlayerCallback = new PlayerCallback() {
                @Override
                public void playerStarted() {

                    sendNotification(STATUS, STATUS_PLAYING);
                }

                @Override
                public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs,
                                                int audioBufferCapacityMs) {
                }

                @Override
                public void playerStopped(int perf) {
                    Log.d("perf", String.valueOf(perf));
                    // Replaces the notification text with Stopped while keeping the station name
                    // as title.
                    sendNotification(STATUS, STATUS_STOPPED);
                }

                @Override
                public void playerException(Throwable t) {
                    // Clears the pause flag so the next playRadio call actually starts playback.
                    mIsMP3Pause = false;

                }

                @Override
                public void playerAudioTrackCreated(AudioTrack atrack) {
                }

                @Override
                public void playerMetadata(String key, String value) {
                    // You can read ICY meta-data
                    if (key != null && key.equals("StreamTitle")) {
                        mRadioTitle = Utils.stripHtml(value);
                    } else
                        return;

                    Log.d("artist", mRadioTitle);
                    sendNotification(STATUS, getRadioTitle());
                }
            };




            try {
                // URL.setURLStreamHandlerFactory may be set only once per JVM and throws an Error
                // on a second call, hence the catch of Throwable. The factory serves only "icy"
                // URLs and returns null for any other protocol, so the default handlers apply to
                // those.
                URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                    @Override
                    public URLStreamHandler createURLStreamHandler(String protocol) {
                        Log.d(TAG, "Asking for stream handler for protocol: '" + protocol +
                                "'");
                        if ("icy".equals(protocol)) {
                            return new IcyURLStreamHandler();
                        }
                        return null;
                    }
                });
            } catch (Throwable t) {
                Log.w(TAG, "Cannot set the ICY URLStreamHandler - maybe already set ? - " + t);
            }

            mPlayer = new MultiPlayer(mPlayerCallback);
        }
    }

    /**
     * Builds the notification with title yayinadi and text message. It has Exit and Play/Pause
     * actions that broadcast to NotificationIntentReceiver, and a tap action that opens HomeNew
     * with fromnotification=yes.
     */
    private void sendNotification(String status, String message) {
        ///SET CLICK CANCEL
        Intent intent = new Intent(this, NotificationIntentReceiver.class);
        intent.setAction("com.radyolar.kurtce.intent.action.KAPAT");
        // Both broadcasts use request code 0 and stay distinct only through their actions.
        // FLAG_IMMUTABLE gives the explicit mutability that Android 12 and later require.
        PendingIntent exitIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);


        ///SET CLICK PAUSE
        Intent oynat = new Intent(this, NotificationIntentReceiver.class);
        oynat.setAction("com.radyolar.kurtce.intent.action.DURAKLAT");
        PendingIntent playPauseIntent = PendingIntent.getBroadcast(
                MusicPlayerService.this, 0, oynat, PendingIntent.FLAG_IMMUTABLE);
        ///SET CLICK CLICK ANA EKRANA DON
        Intent notificationIntent = new Intent(getApplicationContext(), HomeNew.class);
        notificationIntent.putExtra("fromnotification", "yes");
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, and
        // FLAG_IMMUTABLE keeps the receiving app from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channel)
                        .setContentTitle(yayinadi)
                        .setContentText(message)
                        .setSmallIcon(R.drawable.android_logo)
                        .setTicker("Play Radio")
                        .addAction(R.drawable.cancel30, "Exit",
                                exitIntent)
                        .addAction(R.drawable.play1, "Play/Pause",
                                playPauseIntent).setContentIntent(pendingIntent)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_ALL);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before startForeground on Android 8 and later, because the
        // builder names it.
        addChannel(mNotificationManager);
        if (mNotificationManager != null) {
            // startForeground keeps the service playing when the app goes to the background on
            // Android 8 and later. Id 1 means each call replaces the previous notification.
            startForeground(1, mBuilder.build());
        }
    }

    /**
     * Runs on every notification. No sound is cleared here, so the channel keeps the default
     * notification sound.
     */
    private void addChannel(NotificationManager mNotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("copt notifications");
            mChannel.setShowBadge(true);
            mChannel.canShowBadge();
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 600, 700});
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Local binder that hands the service object itself to bound clients in the same process.
     */
    public class StreamBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    /**
     * Returns null whenever the service is not created.
     */
    public static MusicPlayerService getInstance() {
        return mps;
    }

    /**
     * Sleep timer. The "otokapanma" preference gives minutes, default "30", and must parse as an
     * integer; for example "45" gives 45 × 60000 = 2,700,000 ms. stopHandler first keeps a single
     * pending timer, and calling again restarts it.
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
     * stops both radio players.
     */
    public Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            Log.d("süre", "bitti");
            Utils.savePrefs(getApplicationContext(), "toggle", "off");

            mp.stop();
            mp.release();
            stopSelf();
        }
    };

    /**
     * Returns the MD5 of s as lowercase hex, or "" when MD5 is unavailable. BigInteger drops
     * leading zeros, so the result can be shorter than 32 characters.
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes(), 0, s.length());
            String hash = new BigInteger(1, digest.digest()).toString(16);
            Log.d("md5string = " + s, hash);
            return hash;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


}
