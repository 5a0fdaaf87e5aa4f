package us.briravio.alarm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Client side of ScheduleService: binds to it and hands alarms on to it. Call doBindService()
 * first; setAlarmForNotification needs the connection, which arrives asynchronously.
 */
public class ScheduleClient {

    private ScheduleService mBoundService;
    private final Context mContext;

    public ScheduleClient(Context context) {
        mContext = context;
    }

    /**
     * Binds ScheduleService, creating it when needed.
     */
    public void doBindService() {
        mContext.bindService(new Intent(mContext, ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Releases the binding made by doBindService.
     */
    public void doUnbindService() {
        mContext.unbindService(mConnection);
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBoundService = ((ScheduleService.ServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mBoundService = null;
        }
    };

    /**
     * Sets an alarm at the given time that starts NotifyService with the given text and id.
     * interval is in days; 0 means a single alarm.
     */
    public void setAlarmForNotification(Calendar c, String name, int id, int interval) {
        mBoundService.setAlarm(c, name, id, interval);
    }
}
