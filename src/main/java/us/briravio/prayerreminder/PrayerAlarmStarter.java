package us.briravio.prayerreminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Calendar;

import us.briravio.enums.PrayerTypes;
import us.briravio.utils.Utils;

/**
 * Reminder method to notify user for prayer reminders scheduled
 **/

public class PrayerAlarmStarter extends BroadcastReceiver {

    /**
     * Alarms set with AlarmManager are cleared on restart, so this rebuilds them only on
     * BOOT_COMPLETED.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // When device starts, re-run alarms based on user preference
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Calendar calendar = Calendar.getInstance();


            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            ArrayList<PendingIntent> pendingIntents = new ArrayList<>();
            // One alarm for each hour from 5 through 22, eighteen in all. The service later
            // ignores hours the user did not choose.
            for (int hr = 5; hr < 23; hr++) {


                Calendar specificHour = Calendar.getInstance();
                specificHour.set(Calendar.HOUR_OF_DAY, hr);
                specificHour.set(Calendar.MINUTE, 0);
                specificHour.set(Calendar.SECOND, 0);
                specificHour.set(Calendar.MILLISECOND, 0);


                // If the hour is before now then add one day
                if (specificHour.compareTo(calendar) <= 0) {
                    specificHour.add(Calendar.DATE, 1);
                }


                // This intent will be our alarm method
                Intent intentForService = new Intent(context, PrayerReminderService.class);
                intentForService.putExtra("hour", hr);

                //Based on hour set prayer type
                if (hr < 8) {
                    intentForService.putExtra("type", PrayerTypes.MATINS.name());
                } else if (hr < 11) {
                    intentForService.putExtra("type", PrayerTypes.THIRD.name());
                } else if (hr < 14) {
                    intentForService.putExtra("type", PrayerTypes.SIXTH.name());
                } else if (hr < 17) {
                    intentForService.putExtra("type", PrayerTypes.NINTH.name());
                } else if (hr < 20) {
                    intentForService.putExtra("type", PrayerTypes.SUNSET.name());
                } else if (hr < 23) {
                    intentForService.putExtra("type", PrayerTypes.RETIRING.name());
                }


                //Schedule the alarm to repeat once a day
                PendingIntent pendingIntent = PendingIntent.getService(context, hr, intentForService, 0);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, specificHour.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

                // Keep track of all pendingIntents
                pendingIntents.add(pendingIntent);
            }

            // Stored as the string "true", not a boolean.
            Utils.savePrefs(context, "prayer_reminder", "true");

        }

    }
}
