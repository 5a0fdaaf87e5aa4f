/*
 * Keeps the hymn player notification in step with EventBus events. onCreate registers the service,
 * and the sticky subscription hands it the last NotifEvent posted, even one posted before the
 * service started. onStartCommand and every later NotifEvent rebuild the notification and call
 * startForeground again. StopMusicEvent ends the service, and onDestroy unregisters it and drops
 * the notification.
 */
package us.briravio.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.androidannotations.annotations.EService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.briravio.HomeNew;
import us.briravio.R;
import us.briravio.events.NotifEvent;
import us.briravio.events.StopMusicEvent;
import us.briravio.utils.MusicIntentReceiver_;
import us.briravio.utils.WidgetUtils;

/**
 * Started when a hymn recording is chosen. While it runs it is in the foreground with the player
 * notification: the hymn and recording named by the last (sticky) NotifEvent, with "Play/Pause" (DURAKLAT) and "Exit" (KAPAT)
 * actions that MusicIntentReceiver applies to the shared MusicPlayerService player. On
 * StopMusicEvent (after "Exit") it leaves the foreground, removes the notification and stops. Start it through
 * MusicService_.intent(context).start().
 */
@EService
public class MusicService extends Service {

    /**
     * Every startForeground call uses this same id, so each new NotifEvent replaces the one
     * notification instead of adding another.
     */
    static final int NOTIFICATION_ID = 2;
    /**
     * Serves as both the channel id and its visible name. The channel is created with low
     * importance, so the repeated updates make no sound.
     */
    static final String CHANNEL = "hymn_channel";

    /**
     * Both stay empty until a NotifEvent arrives, so a notification shown before that has a blank
     * title and text.
     */
    String title = "";
    String value = "";

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
        // If the process is killed, the system does not restart the service, so no blank
        // notification comes back on its own.
        return START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNotifEvent(NotifEvent event) {
        title = event.title;
        value = event.value;
        showNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopMusicEvent(StopMusicEvent event) {
        stopSelf();
    }

    /**
     * Runs on each start and on each NotifEvent, and rebuilds the whole notification from the
     * current title and value.
     */
    void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so calling this on every rebuild
            // does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        }
        // FLAG_UPDATE_CURRENT puts the latest extras into the existing intents. Apps targeting
        // Android 12 or later must state whether a PendingIntent is mutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Both actions go to MusicIntentReceiver_, which tells them apart by their action string.
        PendingIntent playPause = PendingIntent.getBroadcast(this, 1,
                new Intent(this, MusicIntentReceiver_.class).setAction(WidgetUtils.DURAKLAT), flags);
        PendingIntent exit = PendingIntent.getBroadcast(this, 2,
                new Intent(this, MusicIntentReceiver_.class).setAction(WidgetUtils.KAPAT), flags);
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, HomeNew.class), flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(value)
                .setContentIntent(open)
                .setOngoing(true)
                .addAction(R.drawable.cancel30, "Exit", exit)
                .addAction(R.drawable.play1, "Play/Pause", playPause);
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Passing true also removes the notification as the service leaves the foreground.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
