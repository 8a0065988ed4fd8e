package com.fenretec.tshop.eventTrack;

import com.alibaba.fastjson.JSON;
import com.fenretec.tshop.Broker;
import com.fenretec.tshop.utils.MqttUtil;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventTrackModuleTest {

    /** The app's MQTT client (started with the app) carries the event to the broker and answers success. */
    @Test
    public void sendEventTrackMessageReachesTheBroker() throws Exception {
        assertTrue(Broker.await(MqttUtil.INSTANCE::isConnected));
        try (Broker broker = new Broker("/event/track")) {
            Object module = UniAppHost.module(RuntimeEnvironment.getApplication(), EventTrackModule.class.getName());
            UniAppHost.Call call = UniAppHost.call(module, "sendEventTrackMessage", "[\"/event/track\",\"" + broker.id + "\"]");
            assertTrue(Broker.await(() -> !call.received.isEmpty() && !broker.received.isEmpty()));
            assertEquals("Send msg success", JSON.parseObject(JSON.toJSONString(call.received.get(0))).getString("status"));
            assertEquals(broker.id, broker.received.get(0));

            // no topic: nothing is sent and no answer comes
            UniAppHost.Call none = UniAppHost.call(module, "sendEventTrackMessage", "[\"\",\"x\"]");
            Broker.await(() -> !none.received.isEmpty(), 2000);
            assertTrue(none.received.isEmpty());
        }
    }
}
