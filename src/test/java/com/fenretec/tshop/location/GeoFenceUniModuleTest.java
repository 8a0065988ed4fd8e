package com.fenretec.tshop.location;

import android.Manifest;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenretec.tshop.Broker;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceUniModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static JSONObject answer(Object module, String method, String args) throws Exception {
        return (JSONObject) JSON.toJSON(UniAppHost.call(module, method, args).received.get(0));
    }

    /** Entering a circle fence publishes the fence event with the position to the broker. */
    @Test
    public void enteringAFenceReachesTheBroker() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DevicePosition.set(40.5, 116.4);
        Object module = UniAppHost.module(app, GeoFenceUniModule.class.getName());
        assertFalse(answer(module, "addCircleFence", "[39.9,116.4,200,\"f0\"]").getBooleanValue("success"));
        assertFalse(answer(module, "startFenceMonitor", "[{\"userId\":\"\"}]").getBooleanValue("success"));
        try (Broker broker = new Broker("/location/add")) {
            assertTrue(answer(module, "startFenceMonitor", "[{\"userId\":\"u9\"}]").getBooleanValue("success"));
            assertTrue(answer(module, "addCircleFence", "[39.9,116.4,200,\"f1\"]").getBooleanValue("success"));
            assertEquals(List.of("f1"), answer(module, "getAllFenceCustomIDs", "[]").getJSONArray("fenceIds"));
            Broker.await(() -> false);
            assertTrue(broker.received.isEmpty());

            DevicePosition.set(39.9005, 116.4001);
            assertTrue(Broker.await(() -> !broker.received.isEmpty()));
            JSONObject event = JSON.parseObject(broker.received.get(0));
            assertEquals("f1", event.getString("fenceId"));
            assertEquals("circle_enter", event.getString("fenceStatus"));
            assertEquals("u9", event.getString("userId"));
            assertEquals(39.9005, event.getDoubleValue("lat"), 1e-9);

            // leaving within the minute after the last report is held back
            DevicePosition.set(40.5, 116.4);
            Broker.await(() -> broker.received.size() > 1);
            assertEquals(1, broker.received.size());
            assertTrue(answer(module, "stopFenceMonitor", "[]").getBooleanValue("success"));
        }
    }
}
