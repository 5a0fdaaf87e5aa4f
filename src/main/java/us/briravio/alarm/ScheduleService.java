/*
 * Bound service through which clients schedule alarms. After binding, ServiceBinder.getService
 * returns the instance, and setAlarm builds an AlarmTask and runs it on the caller's thread, so
 * the alarm is registered with AlarmManager before setAlarm returns. A plain start only logs and
 * returns START_STICKY, so the system recreates the service if it is killed.
 */
package us.briravio.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Calendar;

public class ScheduleService extends Service {
    private final IBinder mBinder = new ServiceBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ScheduleService", "Received start id "    + startId + ": " + intent);
        return START_STICKY; // run until explicitly stopped.
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Class for clients to access.
     */
    public class ServiceBinder extends Binder {
        ScheduleService getService() {
            return ScheduleService.this;
        }
    }

    public void setAlarm(Calendar cal, String medicineName, int id, int interval) {
        new AlarmTask(this, cal, medicineName, id, interval).run();

    }

}
