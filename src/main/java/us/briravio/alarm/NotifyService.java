/*
 * Turns a scheduled alarm into a notification and, for stream alarms, into playback. AlarmTask
 * schedules start intents carrying INTENT_NOTIFY, an id and a "medicinename" extra. onStartCommand
 * splits that extra into a display name and an optional stream url, starts MusicPlayerNewService
 * when no player instance exists, and then calls showNotification. showNotification posts a
 * notification that opens Home and then stops the service, so each alarm is one short start.
 * Clients that bind get the instance through ServiceBinder.
 */
package us.briravio.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Random;

import us.briravio.Home;
import us.briravio.MusicPlayerNewService;
import us.briravio.R;
import us.briravio.RadioService;

public class NotifyService extends Service {
    public static final String INTENT_NOTIFY = "com.emin.service.INTENT_NOTIFY";
    private static final int NOTIFICATION = 123;
    RadioService radyoService;
    private NotificationManager mNM;


    @Override
    public void onCreate() {
        Log.i("NotifyService", "onCreate()");
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // Intents without the INTENT_NOTIFY flag set to true are only logged.
        if (intent.getBooleanExtra(INTENT_NOTIFY, false)) {
            // "medicinename" holds "<name>-<stream url>" or just a plain name
            try {

                String medicineName;

                String nameAndUrl = intent.getStringExtra("medicinename");
                // The name is the text before the first "-", so "A-B-C" gives "A"; with no "-" it
                // is the whole extra.
                medicineName = nameAndUrl.split("-")[0];
                // The url is everything after the first "-", e.g. "A-B-C" gives name "A" and url
                // "B-C". With no "-", index 1 throws and the catch below uses the whole extra as the
                // name.
                final String yayinUrl = intent.getStringExtra("medicinename").split("-", 2)[1];
                // The id defaults to -1 when the extra is absent.
                final int id = intent.getIntExtra("id", -1);
                // Playback is started only when no player instance exists, so a running player
                // keeps its current stream.
                if (MusicPlayerNewService.getInstance() == null) {
                    Intent yayinIntent = new Intent(this, MusicPlayerNewService.class);
                    yayinIntent.putExtra("yayinurl", yayinUrl);
                    yayinIntent.putExtra("yayinadi", medicineName);
                    startService(yayinIntent);
                }

                showNotification(medicineName, id, yayinUrl);
            } catch (ArrayIndexOutOfBoundsException e) {
                // Plain-name alarms land here: the whole extra becomes the text, and the null url
                // selects the plain notification.
                final int id = intent.getIntExtra("id", -1);
                String medicineName = intent.getStringExtra("medicinename");

                showNotification(medicineName, id, null);

            }
        }

        // START_NOT_STICKY: if the process is killed, the service is not recreated until another
        // start intent arrives.
        return START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final IBinder mBinder = new ServiceBinder();


    /**
     * Class for clients to access.
     */
    public class ServiceBinder extends Binder {
        NotifyService getService() {
            return NotifyService.this;
        }
    }


    private void showNotification(String medicineName, int id, String url) {
        String listeningText = medicineName + "  listening time !";
        Notification notification;

        Intent notificationIntent = new Intent(this, Home.class);
        // The current time, truncated to int, is the request code, giving each notification its
        // own PendingIntent for Home.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_IMMUTABLE);


        // A null url gives the name as text and the bundled alarm_sound; a stream url gives the
        // listening text and the default notification sound.
        if (url == null) {
            notification = new Notification.Builder(this)
                    .setContentTitle("BriraVio")
                    .setContentText(medicineName)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.android_logo)
                    .setSound(Uri.parse("android.resource://us.briravio/raw/alarm_sound"))
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle("BriraVio")
                    .setContentText(listeningText)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.android_logo)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .build();
        }
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        {
            /*dismiss the notification when it is tapped*/
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // A random id from 0 to 999 keeps notifications from replacing one another unless two
            // draws match.
            mNotificationManager.notify(new Random().nextInt(1000), notification);
        }
        // Stopping here ends the service after each alarm; the next alarm's intent starts it
        // again.
        stopSelf();
    }

}
