/*
 * Plays a network audio stream in a started Android service and posts a notification once playback
 * begins. A start command builds a MediaPlayer for the URL in the intent and prepares it
 * asynchronously, and onPrepared then starts the sound and posts a notification with close,
 * play/pause and open-app actions. A call-state listener registered in onCreate pauses on ringing
 * or off-hook and resumes on idle, using the shared "fromCall" preference as its flag. A static
 * instance and the running flag let other code reach the live service, and onDestroy releases the
 * player and clears both.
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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import us.briravio.utils.NotificationIntentReceiver;
import us.briravio.utils.Utils;

public class RadioService extends Service implements MediaPlayer.OnPreparedListener {

    /**
     * Used as both the channel id and its visible name in addChannel, and as the builder's channel
     * id, so the notification lands in the channel created here.
     */
    String channel="copt_channel";
    PhoneStateListener phoneStateListener;
    MediaPlayer mediaPlayer;
    SweetAlertDialog pDialog;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance yields null whenever no service
     * object is alive.
     */
    private static RadioService mInstance = null;
    /**
     * Static guard that makes repeated start commands reuse the existing player instead of
     * building a second one; only onDestroy resets it.
     */
    public static boolean running = false;
    private String streamurl = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // One listener per service object; onDestroy must pass this same reference with
        // LISTEN_NONE to unregister it.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Until a start command has built a player there is nothing to pause or resume.
                if (mediaPlayer == null) return;
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    mediaPlayer.pause();
                    Utils.savePrefs(getApplicationContext(),"fromCall","true");
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    mediaPlayer.pause();
                    Utils.savePrefs(getApplicationContext(),"fromCall","true");
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //No call: Resume music
                    if(Utils.getPrefValue(getApplicationContext(),"fromCall","false").equals("true")){
                        mediaPlayer.start();
                        Utils.savePrefs(getApplicationContext(),"fromCall","false");
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }




    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {



        try{
            // A START_STICKY restart can deliver a null intent; getStringExtra then throws into
            // the empty outer catch and no player is built.
            this.streamurl=intent.getStringExtra("StreamURL");
            Log.i("RADIO", "I have started the service: "+this.streamurl);
            if (!running)
            {
                try{
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnPreparedListener(this);

                    mediaPlayer.setDataSource(this.streamurl);

                    // Returns at once; playback starts in onPrepared, so stream errors after this
                    // point never reach the catch below.
                    mediaPlayer.prepareAsync();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Please check your connection!",Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
                // Set even when setup threw, so until onDestroy resets it, later start commands
                // only overwrite streamurl and never build a new player.
                running=true;
            }

        }catch (Exception e){

        }

        return START_STICKY;

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no start command got as far as creating a player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mInstance = null;
        running = false;

        // Unregistering keeps call-state changes from reaching a released player.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if(mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

        Log.i("RADIO", "I have destroyed the service");

    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        showDialog(1);
        mp.start();

        // Both broadcast PendingIntents share request code 0 and the same receiver; their
        // differing actions keep them distinct, since PendingIntent matching compares actions.
        Intent intentkapat = new Intent(this, NotificationIntentReceiver.class);
        intentkapat.setAction("com.radyolar.kurtce.intent.action.KAPAT");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(this, 0, intentkapat, PendingIntent.FLAG_IMMUTABLE);

        Intent intentdurakla = new Intent(this, NotificationIntentReceiver.class);
        intentdurakla.setAction("com.radyolar.kurtce.intent.action.DURAKLAT");
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, 0, intentdurakla, PendingIntent.FLAG_IMMUTABLE);

        Context context = getApplicationContext();

        Intent activityIntent = new Intent(getApplicationContext(), HomeNew.class);
        activityIntent.putExtra("fromnotification","yes");

        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent instead
        // of keeping older ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);



        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this,channel)
                        .setContentTitle("Coptic Voice Radio")
                        .setContentText("Playing Song...")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setTicker("BriraVio Radio")
                        .addAction(R.drawable.cancel30, "Close", closePendingIntent)
                        .addAction(R.drawable.play1, "Play/Pause", pausePendingIntent)
                        .setContentIntent(pendingIntent)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_ALL);


        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);

        // On Android 8 and later a notification posted to a channel that does not exist is not
        // shown, so the channel is created first.
        addChannel(mNotificationManager);


        if(mNotificationManager!=null){
            // With the fixed id 1, each prepare replaces the previous notification instead of
            // adding another.
            mNotificationManager.notify(
                    1,
                    mBuilder.build());
        }

    }



    private void addChannel(NotificationManager notificationManager) {

        NotificationChannel channel;
        // Channels exist only from API 26; older versions ignore the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = new NotificationChannel(this.channel, this.channel, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("copt notifications");
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 600, 700});
            notificationManager.createNotificationChannel(channel);
        }
    }

    public Handler myHandler2 = new Handler();
    /**
     * Runs on the thread whose looper myHandler2 captured at construction; it marks the toggle
     * preference "off" and then stops the service, which leads to onDestroy.
     */
    public Runnable runnableCode = new Runnable() {

        @Override
        public void run() {
            Log.d("s\u00fcre","bitti");

            Utils.savePrefs(getApplicationContext(),"toggle","off");
            RadioService.this.stopSelf();
        }
    };

    /**
     * The delay is minutes times 60000 in int arithmetic: the default "30" gives 1,800,000 ms.
     * Text that is not a number throws NumberFormatException, and anything above 35791 overflows,
     * since 35792*60000 exceeds 2,147,483,647.
     */
    public void startHandler(){

        // Cancelling first keeps at most one auto-close pending.
        stopHandler();
        // auto-close delay is stored in minutes
        myHandler2.postDelayed(runnableCode, Integer.valueOf(Utils.getPrefValue(getApplicationContext(),"otokapanma","30"))*60000);

    }

    public void stopHandler(){

        myHandler2.removeCallbacks(runnableCode);

    }

    public static RadioService getInstance() {
        return mInstance;
    }
    /**
     * Leaves the fromCall flag untouched, so a later idle call state will not resume this pause.
     */
    public void pause() {
        mediaPlayer.pause();
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Each call builds a new progress dialog and replaces pDialog with it, setting a green bar,
     * the "Loading" title and cancelable.
     */
    public void showDialog(int type) {

        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(true);
    }
}
