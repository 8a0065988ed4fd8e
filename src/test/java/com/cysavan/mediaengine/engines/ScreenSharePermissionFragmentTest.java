package com.cysavan.mediaengine.engines;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The headless fragment of the screen-sharing permission step: one per activity, gone at once when
 * there is no screen capture to share.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSharePermissionFragmentTest {
    @After
    public void tearDown() {
        CameraPlugin.getInstance().setScreenCapture(null);
    }

    @Test
    public void staysOnlyWhileAScreenCaptureExists() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenSharePermissionFragment fragment = ScreenSharePermissionFragment.requestPermission(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no capture: removed", fragment.isAdded());

        ScreenCaptureEngine screen = new ScreenCaptureEngine(RuntimeEnvironment.getApplication());
        CameraPlugin.getInstance().setScreenCapture(screen);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenSharePermissionFragment kept = ScreenSharePermissionFragment.requestPermission(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kept.isAdded());
        assertSame("one per activity", kept, ScreenSharePermissionFragment.requestPermission(other));
        screen.release();
    }
}
