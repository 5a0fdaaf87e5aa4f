package com.jalnelin.client;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicInteger;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

import us.briravio.HomeNew;
import us.briravio.models.Notification;
import us.briravio.models.UpdateNotifCount;

/**
 * GCM 消息接收者
 * Turns a received push message into what the app handles: a notification whose tap opens
 * HomeNew with the extras it reads ("isFromNotify", "notification" = the message as a
 * models.Notification JSON, "contentId", "isReviewNotif"), the unread count ("notifCount" in the
 * "androidx.multidex" preferences) raised by one, the launcher badge, and an UpdateNotifCount
 * event for a HomeNew on screen.
 * <p>
 * The message data carries the Notification fields under their own names (title, subtitle,
 * message, messageType, imageUrl, extra) and, for a chat message, the group id as contentId. A
 * message without messageType is a plain ("standart") notification. Messages sent to the admin
 * topic "review" open the iReports page.
 */
public class GcmHelper {

    public static boolean DEBUG_ENABLED = false;

    private static final String TAG = "GcmLibrary";

    public static final String CHANNEL_ID = "push_notifications";

    private static final String REVIEW_TOPIC = "/topics/review";

    private static GcmHelper instance;

    private final AtomicInteger notificationIds = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    public static synchronized GcmHelper getInstance() {
        if (instance == null) {
            instance = new GcmHelper();
        }
        return instance;
    }

    public static void printBundle(Bundle data) {
        if (data == null) {
            Log.d(TAG, "GcmHelper data: null");
            return;
        }
        for (String key : data.keySet()) {
            Log.d(TAG, "GcmHelper data: " + key + " = " + data.get(key));
        }
    }

    public void messageReceived(Context context, String from, Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        Notification notification = new Notification();
        notification.title = data.getString("title");
        notification.subtitle = data.getString("subtitle");
        notification.message = data.getString("message");
        notification.messageType = data.getString("messageType");
        notification.imageUrl = data.getString("imageUrl");
        notification.extra = data.getString("extra");
        if (TextUtils.isEmpty(notification.messageType)) {
            notification.messageType = "standart";
        }

        Intent intent = new Intent(context, HomeNew.class);
        intent.putExtra("isFromNotify", true);
        intent.putExtra("isReviewNotif", from != null && from.endsWith(REVIEW_TOPIC));
        intent.putExtra("notification", new Gson().toJson(notification));
        String contentId = data.getString("contentId");
        if (!TextUtils.isEmpty(contentId)) {
            try {
                intent.putExtra("contentId", Long.parseLong(contentId.trim()));
            } catch (NumberFormatException e) {
                Log.d(TAG, "contentId is not a number: " + contentId);
            }
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        int notificationId = notificationIds.incrementAndGet();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(us.briravio.R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        String text = !TextUtils.isEmpty(notification.message) ? notification.message : notification.subtitle;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(us.briravio.R.drawable.notif_icon)
                .setContentTitle(notification.title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notificationId, builder.build());

        SharedPreferences preferences = context.getSharedPreferences("androidx.multidex", Context.MODE_PRIVATE);
        int notifCount = preferences.getInt("notifCount", 0) + 1;
        preferences.edit().putInt("notifCount", notifCount).commit();
        ShortcutBadger.applyCount(context, notifCount);
        EventBus.getDefault().post(new UpdateNotifCount());
    }
}
