package com.fenretec.tshop.location;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenretec.tshop.Broker;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationUniModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private JSONObject call(String method, String args) throws Exception {
        Object module = UniAppHost.module(app, LocationUniModule.class.getName());
        UniAppHost.Call call = UniAppHost.call(module, method, args);
        assertTrue(Broker.await(() -> !call.received.isEmpty()));
        return (JSONObject) JSON.toJSON(call.received.get(0));
    }

    @Test
    public void getCurrentLocationAnswersTheDevicePosition() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DevicePosition.set(31.2304, 121.4737);
        JSONObject result = call("getCurrentLocation", "[]");
        assertEquals("SUCCESS", result.getString("status"));
        assertEquals(31.2304, result.getDoubleValue("latitude"), 1e-9);
        assertEquals(121.4737, result.getDoubleValue("longitude"), 1e-9);
    }

    @Test
    public void getCurrentLocationReportsMissingPermissionAndMissingPosition() throws Exception {
        assertEquals("PERMISSION_DENIED", call("getCurrentLocation", "[]").getString("status"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JSONObject result = call("getCurrentLocation", "[]");
        assertEquals("ERROR", result.getString("status"));
        assertEquals(9, result.getIntValue("errorCode"));
    }

    @Test
    public void startReportStartsTheServiceWithItsSettings() throws Exception {
        assertEquals("ACCESS_FINE_LOCATION", call("startReport", "[\"u1\",\"c1\",30,\"http://127.0.0.1/spot\"]").getString("status"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(call("startReport", "[\"u1\",\"c1\",30,\"http://127.0.0.1/spot\"]").getBooleanValue("success"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        JSONObject params = JSON.parseObject(started.getStringExtra("JSON_EXTRA"));
        assertEquals("u1", params.getString("userId"));
        assertEquals("c1", params.getString("type"));
        assertEquals(30, params.getIntValue("delayTime"));
        assertEquals("OFF", call("getStatus", "[]").getString("status"));
        assertTrue(call("stopReport", "[]").getBooleanValue("success"));
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
