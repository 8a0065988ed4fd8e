package com.zendador.cloud.platform.sdk.msg.mina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lorrazo.carbox.CarBoxStandIn;
import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MinaClientTest {

    @After
    public void giveTheLineBack() {
        // the remote messages' listener takes the line's events again (the later tests' sessions receive on it)
        MinaClientManager.getInstance().setClientEventListener(RemoteManager.getInstance());
    }

    @Test
    public void connectsToTheBoxAndExchangesMessages() throws Exception {
        new CarBoxStandIn().run();
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        MinaClient.getInstance().init(MinaServerPropertiesHelper.createConnectionConfig(RuntimeEnvironment.getApplication()));
        MinaClientManager manager = MinaClientManager.getInstance();
        manager.setClientEventListener(new ClientEventListener() {
            @Override
            public void onSessionOpened() {
            }

            @Override
            public void onSessionClosed() {
            }

            @Override
            public void onMessageReceived(String message) {
                received.add(message);
            }
        });
        assertEquals(CarBoxStandIn.MSG_PORT, manager.getConnectionConfig().getServerHostPort());
        assertTrue(manager.connect());
        assertTrue(manager.sendMessage("{\"cmd\":\"hello\"}"));
        assertEquals("ACK:{\"cmd\":\"hello\"}", received.poll(5, TimeUnit.SECONDS));
        manager.closeConnect();
        assertFalse(manager.isConnected());
        assertFalse(manager.sendMessage("late"));
    }
}
