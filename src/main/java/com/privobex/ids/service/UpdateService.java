/*
 * Background service that registers the update lifecycle and notification helpers when it is
 * created, and runs an update check only when started with the check_update extra set to true.
 */
package com.privobex.ids.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateService extends Service {
    public static final String CHECK_UPDATE = "check_update";
    private RXDUpgradeHelper upgradeHelper;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lifecycle and notification helpers are set up before the upgrade helper is created
        // and resumed.
        UpdateAppLifeCycle.get().regist(getApplication());
        UpgradeNotificationHelp.get().init(getApplicationContext());
        upgradeHelper = new RXDUpgradeHelper();
        upgradeHelper.onResume();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or a missing extra leaves the check off.
        boolean check_update = false;
        if (intent != null)
            check_update = intent.getBooleanExtra(CHECK_UPDATE, false);
        if (upgradeHelper != null && check_update) {
            upgradeHelper._loadUpdateItems();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the restart
        // delivers a null intent, so no check runs then.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        upgradeHelper.onDestroy();
    }
}
