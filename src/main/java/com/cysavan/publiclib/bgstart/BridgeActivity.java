/*
 * Shows a screen that asks for the overlay (SYSTEM_ALERT_WINDOW) permission, then reports the
 * outcome by broadcast and closes. The request is started in onCreate with request code 7562, and
 * onActivityResult checks the permission and broadcasts either "fail_permisstion" or
 * "allowed_permisstion".
 */
package com.cysavan.publiclib.bgstart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cysavan.publiclib.bgstart.utils.Miui;
import com.cysavan.publiclib.bgstart.utils.PermissionUtil;

/**
 * Helper Activity that requests the SYSTEM_ALERT_WINDOW permission and broadcasts whether
 * it was granted.
 */
public final class BridgeActivity extends Activity {

    public static final String PERMISSION = "has_permission";

    public BridgeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 7562 must match the request code checked in onActivityResult.
        new SystemAlertWindow(this).start(7562);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (7562 == requestCode) {
            boolean hasPermission = PermissionUtil.hasPermissionOnActivityResult(BridgeActivity.this);
            // Failure needs both no permission and no MIUI allowance: on MIUI with isAllowed true,
            // a denied permission still broadcasts allowed.
            if (!hasPermission && (!Miui.isMIUI() || !Miui.isAllowed(BridgeActivity.this))) {
                Intent fail = new Intent("fail_permisstion");
                sendBroadcast(fail);
            } else {
                Intent allowed = new Intent("allowed_permisstion");
                sendBroadcast(allowed);
            }
        }
        // Runs for every result, so the activity closes even for an unexpected request code.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Swallows Back so the user cannot leave before a result arrives.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
