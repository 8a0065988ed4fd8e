package com.cysavan.publiclib.bgstart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system's "display over other apps" setting of this app for a result. */
final class SystemAlertWindow {
    private final Activity activity;

    SystemAlertWindow(Activity activity) {
        this.activity = activity;
    }

    void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
