package us.briravio.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules one alarm that starts NotifyService at the given calendar time. Build it, then call
 * run() to register the alarm.
 */
public class AlarmTask implements Runnable {
    private final Context context;
    private final AlarmManager am;
    private final Calendar date;
    private String medicineName;
    private final int id;
    /**
     * Repeat period in days. 0 or less schedules a single one-shot alarm.
     */
    private int interval = 0;

    public AlarmTask(Context context, Calendar date, String medicineName, int id) {
        this.context = context;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.date = date;
        this.medicineName = medicineName;
        this.id = id;
    }

    public AlarmTask(Context context, Calendar date, String medicineName, int id, int interval) {
        this.context = context;
        am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.date = date;
        this.medicineName = medicineName;
        this.id = id;
        this.interval = interval;
    }

    /**
     * With interval > 0 the alarm repeats every interval days. For example, 2 gives 172,800,000
     * ms. INTERVAL_DAY is a long, so large intervals don't overflow int.
     */
    @Override
    public void run() {
        Intent intent = new Intent(this.context, NotifyService.class); //you declare your Service here
        intent.putExtra(NotifyService.INTENT_NOTIFY, true); //an intention for Service
        // The id is also the PendingIntent request code. Scheduling the same id again gives the
        // same PendingIntent, so it replaces the earlier alarm; FLAG_UPDATE_CURRENT gives it the new
        // extras.
        intent.putExtra("id", id);
        intent.putExtra("medicinename", medicineName);
        //a PendingIntent to run your Service
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Ok, everything is ready. Now its the time to register your alarm
        if (interval > 0) {
            // interval is in days
            am.setRepeating(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), interval * AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
            am.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pendingIntent);
        }
    }
}
