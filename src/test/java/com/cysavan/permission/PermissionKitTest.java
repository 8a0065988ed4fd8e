package com.cysavan.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

/** The overlay permission asked for as PermissionUtils does: reason first, then the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionKitTest {
    private final List<Object[]> results = new ArrayList<>();
    private final List<Boolean> explained = new ArrayList<>();

    private FragmentActivity requestOverlay() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionKit.init(activity)
                .permissions(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, denied, before) -> {
                    explained.add(before);
                    scope.showRequestReasonDialog(denied, "needed for the call window", "OK", "Cancel");
                })
                .request((all, granted, denied) -> results.add(new Object[]{all, granted, denied}));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void overlayGrantedInSettingsAfterTheReason() {
        ShadowSettings.setCanDrawOverlays(false);
        FragmentActivity activity = requestOverlay();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("needed for the call window", shadowOf(dialog).getMessage().toString());
        assertEquals(java.util.Collections.singletonList(true), explained);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(settings);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        assertTrue(results.isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(true, results.get(0)[0]);
        assertEquals(java.util.Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW), results.get(0)[1]);
    }

    @Test
    public void overlayDeniedWhenTheReasonIsRefused() {
        ShadowSettings.setCanDrawOverlays(false);
        FragmentActivity activity = requestOverlay();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(false, results.get(0)[0]);
        assertEquals(java.util.Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW), results.get(0)[2]);
    }

    @Test
    public void runtimePermissionExplainedBeforeTheSystemAsks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionKit.init(activity).permissions(Manifest.permission.CAMERA).explainReasonBeforeRequest()
                .onExplainRequestReason((scope, denied, before) -> explained.add(before)).request(null);
        assertEquals(java.util.Collections.singletonList(true), explained);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
