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

    /** Entering a circle fence publishes the fence event with the position to the broker; a removed fence sends nothing. */
    @Test
    public void enteringAFenceReachesTheBroker() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DevicePosition.set(40.5, 116.4);
        Object module = UniAppHost.module(app, GeoFenceUniModule.class.getName());
        assertFalse(answer(module, "addCircleFence", "[39.9,116.4,200,\"f0\"]").getBooleanValue("success"));
        assertFalse(answer(module, "startFenceMonitor", "[{\"userId\":\"\"}]").getBooleanValue("success"));
        try (Broker broker = new Broker("/location/add")) {
            assertTrue(answer(module, "startFenceMonitor", "[{\"userId\":\"" + broker.id + "\"}]").getBooleanValue("success"));
            assertTrue(answer(module, "addCircleFence", "[39.9,116.4,200,\"f1\"]").getBooleanValue("success"));
            assertTrue(answer(module, "addCircleFence", "[39.9,116.4,300,\"f2\"]").getBooleanValue("success"));
            assertTrue(answer(module, "removeFence", "[\"f2\"]").getBooleanValue("success"));
            assertEquals(List.of("f1"), answer(module, "getAllFenceCustomIDs", "[]").getJSONArray("fenceIds"));
            Broker.await(() -> false, 2000);
            assertTrue(broker.received.isEmpty());

            DevicePosition.set(39.9005, 116.4001);
            assertTrue(Broker.await(() -> !broker.received.isEmpty()));
            JSONObject event = JSON.parseObject(broker.received.get(0));
            assertEquals("f1", event.getString("fenceId"));
            assertEquals("circle_enter", event.getString("fenceStatus"));
            assertEquals(broker.id, event.getString("userId"));
            assertEquals(39.9005, event.getDoubleValue("lat"), 1e-9);

            // leaving within the minute after the last report is held back; the removed f2 reports no entry
            DevicePosition.set(40.5, 116.4);
            Broker.await(() -> broker.received.size() > 1, 2000);
            assertEquals(1, broker.received.size());
            assertTrue(answer(module, "stopFenceMonitor", "[]").getBooleanValue("success"));
        }
    }

    /** A fence added twice under one customID leaves the ID list once it is removed. */
    @Test
    public void aFenceAddedTwiceLeavesTheListWhenRemoved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DevicePosition.set(40.5, 116.4);
        Object module = UniAppHost.module(app, GeoFenceUniModule.class.getName());
        assertTrue(answer(module, "startFenceMonitor", "[{\"userId\":\"u1\"}]").getBooleanValue("success"));
        assertTrue(answer(module, "addCircleFence", "[39.9,116.4,200,\"f1\"]").getBooleanValue("success"));
        assertTrue(answer(module, "addCircleFence", "[39.9,116.4,300,\"f1\"]").getBooleanValue("success"));
        assertTrue(answer(module, "removeFence", "[\"f1\"]").getBooleanValue("success"));
        assertTrue(answer(module, "getAllFenceCustomIDs", "[]").getJSONArray("fenceIds").isEmpty());
        assertTrue(answer(module, "stopFenceMonitor", "[]").getBooleanValue("success"));
    }

    /** addFences takes circles, polygons, POI and district fences by type; a polygon entered is reported too. */
    @Test
    public void addFencesAndRemoveThem() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DevicePosition.set(40.5, 116.4);
        Object module = UniAppHost.module(app, GeoFenceUniModule.class.getName());
        try (Broker broker = new Broker("/location/add")) {
            assertTrue(answer(module, "startFenceMonitor", "[{\"userId\":\"" + broker.id + "\"}]").getBooleanValue("success"));
            UniAppHost.call(module, "addFences", "[{\"fences\":["
                    + "{\"type\":1,\"customID\":\"p1\",\"coordinates\":[{\"latitude\":30,\"longitude\":120},"
                    + "{\"latitude\":30,\"longitude\":121},{\"latitude\":31,\"longitude\":120.5}]},"
                    + "{\"type\":1,\"customID\":\"p2\",\"coordinates\":[{\"latitude\":30,\"longitude\":120}]},"
                    + "{\"type\":3,\"customID\":\"d1\",\"districtName\":\"海淀区\"},"
                    + "{\"type\":0,\"latitude\":1,\"longitude\":2,\"radius\":5},"
                    + "{\"type\":7,\"customID\":\"x1\"}]}]");
            assertEquals(List.of("p1", "d1"), answer(module, "getAllFenceCustomIDs", "[]").getJSONArray("fenceIds"));

            DevicePosition.set(30.3, 120.5);
            assertTrue(Broker.await(() -> !broker.received.isEmpty()));
            assertEquals("p1", JSON.parseObject(broker.received.get(0)).getString("fenceId"));

            assertTrue(answer(module, "removeFence", "[\"d1\"]").getBooleanValue("success"));
            assertEquals(List.of("p1"), answer(module, "getAllFenceCustomIDs", "[]").getJSONArray("fenceIds"));
            assertTrue(answer(module, "removeAllFences", "[]").getBooleanValue("success"));
            assertTrue(answer(module, "getAllFenceCustomIDs", "[]").getJSONArray("fenceIds").isEmpty());
            assertTrue(answer(module, "stopFenceMonitor", "[]").getBooleanValue("success"));
            assertFalse(answer(module, "removeFence", "[\"p1\"]").getBooleanValue("success"));
        }
    }
}
