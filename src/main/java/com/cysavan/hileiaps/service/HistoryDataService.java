/*
 * Keeps a wakeup alarm firing about every five minutes on the elapsed-since-boot clock for as long
 * as this service lives, logging each firing. onCreate registers a receiver for a private action,
 * wraps that action in a broadcast PendingIntent and schedules the first alarm for the current
 * moment. On API 19 and later the exact alarms fire once, so the receiver schedules the next one
 * itself. Below API 19 a repeating alarm does the spacing. onDestroy unregisters the receiver and
 * cancels the pending alarm.
 */
package com.cysavan.hileiaps.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

public class HistoryDataService extends Service {
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private static final String ALARM_ACTION ="SAVE_HISTORY_DATA_ACTION";

    /**
     * 5*60*1000 = 300000 ms. The receiver adds this to the current time for each exact alarm, and
     * it is the repeat interval on the pre-KitKat path.
     */
    private static final int TIME_INTERVAL = 5*60*1000;

    public HistoryDataService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter=new IntentFilter(ALARM_ACTION);
        // The receiver is registered before any alarm is set because the first alarm is due
        // immediately.
        registerReceiver(alarmReceiver,intentFilter);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent aIntent = new Intent(ALARM_ACTION);
        // The receiver reuses this same PendingIntent for every reschedule, so each new set
        // replaces the pending alarm rather than adding a second one.
        pendingIntent = PendingIntent.getBroadcast(this, 0, aIntent, PendingIntent.FLAG_IMMUTABLE);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The trigger time is the current elapsedRealtime, so the first broadcast arrives
            // almost at once. ELAPSED_REALTIME_WAKEUP counts time spent asleep and wakes the
            // device.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), pendingIntent);
        } else {
            // On this path the AlarmManager repeats the alarm itself, which is why the receiver
            // has no pre-KitKat branch.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), TIME_INTERVAL, pendingIntent);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping both the receiver and the alarm ends the self-rescheduling chain; leaving the
        // alarm set would keep waking the device.
        unregisterReceiver(alarmReceiver);
        alarmManager.cancel(pendingIntent);
    }

    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("HistoryDataService", "onReceive: 执行保存历史数据");
            // Exact alarms do not repeat, so the next one is scheduled here
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The next trigger is now + 300000 ms, so the interval is measured from when this
                // broadcast is handled, not from the previous trigger.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+TIME_INTERVAL, pendingIntent);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,  SystemClock.elapsedRealtime()+TIME_INTERVAL, pendingIntent);
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
