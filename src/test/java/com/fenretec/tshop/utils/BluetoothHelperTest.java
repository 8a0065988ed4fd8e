package com.fenretec.tshop.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenretec.tshop.EntryActivity;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothHelperTest {

    /** Disabled, then missing permissions, then ready: each asks the user for what is missing. */
    @Test
    public void checkAsksForWhatIsMissing() {
        Activity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        BluetoothAdapter adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(false);
        assertSame(BluetoothHelper.CheckResult.Disabled.INSTANCE, BluetoothHelper.INSTANCE.check(activity, activity));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(adapter).setEnabled(true);
        BluetoothHelper.CheckResult missing = BluetoothHelper.INSTANCE.check(activity, activity);
        assertEquals(3, ((BluetoothHelper.CheckResult.PermissionMissing) missing).getPermissions().size());
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        assertSame(BluetoothHelper.CheckResult.Ok.INSTANCE, BluetoothHelper.INSTANCE.check(activity, activity));
    }

    /** A grant given while the dialog is open runs the operation; no answer within the polling ends in denial. */
    @Test
    public void ensurePermissionsWaitsForTheGrant() {
        Activity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());
        List<String> outcome = new ArrayList<>();
        BluetoothHelper.INSTANCE.ensurePermissions(activity, handler, () -> { outcome.add("granted"); return Unit.INSTANCE; }, () -> { outcome.add("denied"); return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(List.of("denied"), outcome);

        outcome.clear();
        BluetoothHelper.INSTANCE.ensurePermissions(activity, handler, () -> { outcome.add("granted"); return Unit.INSTANCE; }, () -> { outcome.add("denied"); return Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(outcome.isEmpty());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("granted"), outcome);
    }
}
