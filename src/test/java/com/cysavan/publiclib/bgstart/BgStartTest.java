package com.cysavan.publiclib.bgstart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cysavan.publiclib.base.AppManager;
import com.cysavan.publiclib.bgstart.impl.BgStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Background start: the check reports whether the started screen is on the stack, once. */
@RunWith(RobolectricTestRunner.class)
public class BgStartTest {
    public static class CallScreen extends Activity {
    }

    @Test
    public void theCheckTellsWhetherTheScreenCameUp() {
        List<Boolean> results = new ArrayList<>();
        BgStart.getInstance().checkIntent("CallScreen", results::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BgStart.CHECK_DELAY));
        Activity screen = Robolectric.buildActivity(CallScreen.class).create().get();
        AppManager.getAppManager().addActivity(screen);
        BgStart.getInstance().checkIntent("CallScreen", results::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BgStart.CHECK_DELAY));
        BgStart.getInstance().checkIntent("CallScreen", results::add);
        BgStart.getInstance().removeCheckCallbacks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BgStart.CHECK_DELAY));
        assertEquals(List.of(false, true), results);
        AppManager.getAppManager().removeActivity(screen);
    }
}
