package com.zendador.cloud.platform.vhg.technician.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.standin.DiagVhgSocketServer;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;
import com.zendador.cloud.platform.vhg.technician.framework.event.WebSocketDataEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The VHG session's websocket: heartbeats, replies handed to the controllers, the platform's arbitration. */
@RunWith(RobolectricTestRunner.class)
public class VhgWebSocketTest {

    private static final String MCODE = "VHG-5120";
    private final List<String> replies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(app);
        BoxClientConfig.getInstance().setAppContext(app);
        new DiagVhgSocketServer().run();
        VHGCacheManager.getInstance().setMcode(MCODE);
        WebSocketDataEvent.get().register(this, replies::add);
        WebSocketHelper.PING_INTERVAL = 1;
        WebSocketHelper.getInstance().start(app);
    }

    @After
    public void tearDown() {
        WebSocketDataEvent.get().unregister(this);
        WebSocketHelper.getInstance().stop();
        WebSocketHelper.PING_INTERVAL = 10;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void theSessionBeatsAndItsRepliesReachTheControllers() throws Exception {
        WebSocketHelper helper = WebSocketHelper.getInstance();
        await(helper::isConnected);
        await(() -> DiagVhgSocketServer.heartbeats(MCODE) > 0);
        assertTrue(DiagVhgSocketServer.heartbeats(MCODE) > 0);

        DiagVhgSocketServer.setIniInfos(MCODE, "[{\"name\":\"engine speed\",\"value\":\"800\"}]");
        assertTrue(helper.sendMessage("{\"mcode\":\"" + MCODE + "\",\"pid\":7}"));
        await(() -> !replies.isEmpty());

        assertEquals(1, replies.size());
        assertTrue(replies.get(0), replies.get(0).contains("engine speed"));
    }

    @Test
    public void anArbitrationAboveTheVciEndsTheSession() throws Exception {
        WebSocketHelper helper = WebSocketHelper.getInstance();
        await(helper::isConnected);
        boolean[] finished = {false};
        FinishActivityEvent.get().register(this, v -> finished[0] = true);
        try {
            assertEquals(1, DiagVhgSocketServer.arbitrate(MCODE, 4, "an outside tester is diagnosing"));
            await(() -> finished[0] && ShadowToast.getLatestToast() != null);
        } finally {
            FinishActivityEvent.get().unregister(this);
        }

        assertTrue(finished[0]);
        assertFalse(helper.isConnected());
        assertEquals("an outside tester is diagnosing", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(replies.isEmpty());
    }
}
