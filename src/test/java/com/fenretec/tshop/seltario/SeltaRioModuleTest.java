package com.fenretec.tshop.seltario;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import cn.seltario.device.RecorderDevice;
import cn.seltario.sdk.RecorderBench;

import io.dcloud.feature.uniapp.UniAppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SeltaRioModuleTest {
    private Object module;
    private UniAppHost.Call events;
    private RecorderDevice recorder;

    @Before
    public void setUp() throws Exception {
        RecorderBench.reset();
        recorder = RecorderBench.place(new RecorderDevice("R20120240115000124", null, RecorderBench.freePort()));
        recorder.addRecording("REC0001.vrc", 1, 3000);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = UniAppHost.module(activity, SeltaRioModule.class.getName());
        events = UniAppHost.call(module, "wnSubscribeEvents", "[{}]");
    }

    @After
    public void tearDown() throws Exception {
        call("wnClose", "[{}]");
        RecorderBench.reset();
    }

    private JSONObject call(String method, String args) throws Exception {
        UniAppHost.Call call = UniAppHost.call(module, method, args);
        assertTrue(method + " answers", RecorderBench.await(20_000, () -> !call.received.isEmpty()));
        return (JSONObject) call.received.get(0);
    }

    private boolean event(String name, java.util.function.Predicate<Object> data) {
        return RecorderBench.await(20_000, () -> events.received.stream().map(e -> (JSONObject) e)
                .anyMatch(e -> name.equals(e.getString("event")) && data.test(e.get("data"))));
    }

    private void connect() throws Exception {
        assertEquals(0, call("wnInit", "[{\"userIdentifier\":\"user-1\"}]").getIntValue("code"));
        assertEquals(0, call("wnStartScan", "[{\"timeout\":2}]").getIntValue("code"));
        assertTrue(event("discoveredDevices", d -> ((List<?>) d).size() > 0));
        assertEquals(0, call("wnConnect", "[{\"serialNumber\":\"R20120240115000124\"}]").getIntValue("code"));
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 5));
    }

    @Test
    public void connectsToTheRecorderAndReadsItsInformation() throws Exception {
        connect();
        assertTrue(event("device", d -> "1.0.0".equals(((JSONObject) d).getString("firmwareVersion"))
                && ((JSONObject) d).getIntValue("batteryLevel") == 87));
    }
}
