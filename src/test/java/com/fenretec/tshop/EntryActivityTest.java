package com.fenretec.tshop;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    /** The start: the privacy policy not yet agreed, EntryActivity waits; the agreement starts the location check. */
    @Test
    public void startWaitsForThePrivacyAgreement() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(app, CustomApp.getContext());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Tools.setPrivacyPolicy(1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("请打开系统定位服务功能", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Agreed and GPS on: the missing permission is asked (code 100); its denial leads to the app settings dialog. */
    @Test
    public void locationPermissionDenialShowsTheSettingsDialog() {
        Tools.setPrivacyPolicy(1);
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请打开应用定位服务功能", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** A grant of the location request (code 1008) starts LocationService with the app's report settings. */
    @Test
    public void locationPermissionGrantStartsTheService() {
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        activity.onRequestPermissionsResult(1008, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.fenretec.tshop.location.LocationService", started.getComponent().getClassName());
        assertEquals(64, JSON.parseObject(started.getStringExtra("JSON_EXTRA")).getIntValue("userId"));
    }

    /** On vivo devices neither the privacy wait nor the location check runs. */
    @Test
    public void vivoSkipsTheLocationFlow() {
        ShadowBuild.setManufacturer("VIVO");
        Tools.setPrivacyPolicy(1);
        EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
