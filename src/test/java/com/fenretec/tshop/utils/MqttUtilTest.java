package com.fenretec.tshop.utils;

import com.fenretec.tshop.Broker;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MqttUtilTest {

    /** A closed client drops what is published and refuses subscriptions; init() connects again. */
    @Test
    public void closedClientDropsUntilInitAgain() throws Exception {
        MqttUtil mqtt = MqttUtil.INSTANCE;
        assertTrue(Broker.await(mqtt::isConnected));
        mqtt.close();
        assertFalse(mqtt.isConnected());
        List<Object> outcomes = new CopyOnWriteArrayList<>();
        mqtt.publishMessage("/t", "m", 1, false, () -> { outcomes.add("sent"); return Unit.INSTANCE; },
                e -> { outcomes.add(e); return Unit.INSTANCE; });
        assertTrue(outcomes.isEmpty());
        mqtt.subscribe("/t", 1, null, e -> { outcomes.add(e); return Unit.INSTANCE; });
        assertTrue(outcomes.get(0) instanceof IllegalStateException);

        mqtt.init();
        assertTrue(Broker.await(mqtt::isConnected));
        mqtt.subscribe("/t", 1, () -> { outcomes.add("subscribed"); return Unit.INSTANCE; }, null);
        assertTrue(Broker.await(() -> outcomes.size() == 2));
        assertEquals("subscribed", outcomes.get(1));
    }
}
