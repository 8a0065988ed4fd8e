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
        boolean seen = RecorderBench.await(20_000, () -> events.received.stream().map(e -> (JSONObject) e)
                .anyMatch(e -> name.equals(e.getString("event")) && data.test(e.get("data"))));
        if (!seen) System.out.println("EVENTS " + events.received);
        return seen;
    }

    private void connect() throws Exception {
        assertEquals(0, call("wnInit", "[{\"userIdentifier\":\"user-1\"}]").getIntValue("code"));
        assertEquals(0, call("wnStartScan", "[{\"timeout\":2}]").getIntValue("code"));
        assertTrue(event("discoveredDevices", d -> ((List<?>) d).size() > 0));
        assertEquals(0, call("wnConnect", "[{\"serialNumber\":\"R20120240115000124\"}]").getIntValue("code"));
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 5));
    }

    /** A scan asked for before wnInit is refused, not answered as started. */
    @Test
    public void scanBeforeInitIsRefused() throws Exception {
        assertEquals(-1, call("wnStartScan", "[{\"timeout\":2}]").getIntValue("code"));
    }

    @Test
    public void connectsToTheRecorderAndReadsItsInformation() throws Exception {
        connect();
        assertTrue(event("device", d -> "1.0.0".equals(((JSONObject) d).getString("firmwareVersion"))
                && ((JSONObject) d).getIntValue("batteryLevel") == 87));
        assertEquals(0, call("wnIdentityUnbindCurrent", "[{}]").getIntValue("code"));
        assertTrue(event("identityState", d -> "unbound".equals(((JSONObject) d).getString("state"))
                && "R20120240115000124".equals(((JSONObject) d).getString("serialNumber"))));
    }

    @Test
    public void changesASettingAndReadsItBack() throws Exception {
        connect();
        assertEquals(0, call("wnDeviceSettingsSetBitrate", "[{\"value\":64}]").getIntValue("code"));
        assertEquals(64, (int) recorder.getSettings().get(107));
        JSONObject query = call("wnDeviceSettingsQuery", "[{\"setting\":\"bitrate\"}]");
        assertEquals(64, query.getJSONObject("data").getIntValue("bitrate"));
        assertEquals(1201, call("wnDeviceSettingsSetQuality", "[{\"value\":9}]").getIntValue("code"));
        assertEquals(0, call("wnDeviceSettingsSetMicrophoneGain", "[{\"value\":200}]").getIntValue("code"));
        assertEquals(0, call("wnDeviceSettingsSetVibrationGain", "[{\"value\":10}]").getIntValue("code"));
        assertEquals(0, call("wnDeviceSettingsSetAutoPowerOff", "[{\"minutes\":15}]").getIntValue("code"));
        assertEquals(0, call("wnDeviceSettingsSetUSBEnabled", "[{\"enabled\":true}]").getIntValue("code"));
        assertEquals(java.util.Arrays.asList(200, 10, 15), java.util.Arrays.asList(recorder.getSettings().get(105), recorder.getSettings().get(106), recorder.getSettings().get(114)));
        assertEquals(1, recorder.getUsbState());
        assertEquals(-4, call("wnDeviceSettingsSetBitrate", "[{}]").getIntValue("code"));
    }

    @Test
    public void recordsPausesAndStops() throws Exception {
        connect();
        assertEquals(0, call("wnRecordingStart", "[{}]").getIntValue("code"));
        assertEquals(1106, call("wnRecordingResume", "[{}]").getIntValue("code"));
        assertEquals(0, call("wnRecordingPause", "[{}]").getIntValue("code"));
        assertEquals(0, call("wnRecordingResume", "[{}]").getIntValue("code"));
        JSONObject refreshed = call("wnRecordingRefresh", "[{}]").getJSONObject("data");
        assertEquals("REC0002.vrc", refreshed.getString("fileName"));
        assertEquals(0, call("wnRecordingStop", "[{}]").getIntValue("code"));
        assertEquals(2, call("wnFilesCount", "[{\"mode\":1}]").getJSONObject("data").getIntValue("count"));
    }

    @Test
    public void listsDownloadsAsOggAndDeletes() throws Exception {
        connect();
        JSONObject list = call("wnFilesList", "[{\"mode\":1}]").getJSONObject("data");
        assertEquals(1, list.getIntValue("count"));
        java.io.File dest = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "a.wav");
        JSONObject downloaded = call("wnFilesDownload", "[{\"name\":\"REC0001.vrc\",\"dest\":\"" + dest.getPath() + "\",\"deleteSource\":false}]");
        assertEquals(downloaded.toJSONString(), 0, downloaded.getIntValue("code"));
        java.io.File ogg = new java.io.File(downloaded.getJSONObject("data").getString("path"));
        assertTrue(ogg.getName().endsWith(".ogg"));
        cn.seltario.sdk.internal.StoredOgg.INSTANCE.validate(ogg, recorder.getFiles().get(0).getData().length);
        // A frame lost on the air: the transfer stops, waits for quiet and resumes where its data ends.
        recorder.setLoseNextDownloadFrame(true);
        JSONObject again = call("wnFilesDownload", "[{\"name\":\"REC0001.vrc\",\"dest\":\"" + dest.getPath() + "\",\"deleteSource\":false}]");
        assertEquals(again.toJSONString(), 0, again.getIntValue("code"));
        assertTrue(recorder.getReceived().stream().anyMatch(m -> m.optInt("cmd") == 300 && m.optLong("start") > 0));
        cn.seltario.sdk.internal.StoredOgg.INSTANCE.validate(ogg, recorder.getFiles().get(0).getData().length);
        assertEquals(0, call("wnFilesDelete", "[{\"name\":\"REC0001.vrc\"}]").getIntValue("code"));
        assertEquals(0, recorder.getFiles().size());
    }

    @Test
    public void downloadsToStorageFindsAndDeletesLocalAudio() throws Exception {
        connect();
        call("wnFilesPage", "[{\"mode\":1,\"index\":0}]");
        JSONObject stored = call("wnFilesDownloadToStorage", "[{\"name\":\"REC0001.vrc\",\"deleteSource\":false}]");
        assertEquals(stored.toJSONString(), 0, stored.getIntValue("code"));
        assertEquals(recorder.getFiles().get(0).getData().length, stored.getJSONObject("data").getLongValue("rawBytes"));
        JSONObject found = call("wnFilesFindLocalAudio", "[{\"name\":\"REC0001.vrc\"}]").getJSONObject("data");
        assertTrue(found.getBooleanValue("found"));
        assertEquals(0, call("wnFilesDeleteLocalAudio", "[{\"name\":\"REC0001.vrc\"}]").getIntValue("code"));
        assertEquals(false, call("wnFilesFindLocalAudio", "[{\"name\":\"REC0001.vrc\"}]").getJSONObject("data").getBooleanValue("found"));
    }

    @Test
    public void updatesTheFirmwareWithProgress() throws Exception {
        connect();
        java.io.File image = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "fw.bin");
        byte[] bytes = new byte[5000];
        new java.util.Random(1).nextBytes(bytes);
        java.nio.file.Files.write(image.toPath(), bytes);
        JSONObject result = call("wnFirmwareUpdate", "[{\"path\":\"" + image.getPath() + "\"}]");
        assertEquals(result.toJSONString(), 0, result.getIntValue("code"));
        assertTrue(java.util.Arrays.equals(bytes, recorder.getFirmwareImage()));
        assertTrue(event("firmwareProgress", d -> ((JSONObject) d).getIntValue("stage") == 1 && ((JSONObject) d).getLongValue("sentBytes") > 0));
    }

    @Test
    public void streamsLiveAudio() throws Exception {
        connect();
        java.io.File dest = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "live/now.opus");
        assertEquals(0, call("wnLiveAudioStart", "[{\"dest\":\"" + dest.getPath() + "\"}]").getIntValue("code"));
        assertTrue(event("audioChunk", d -> ((JSONObject) d).getLongValue("position") > 0));
        assertEquals(0, call("wnLiveAudioStop", "[{}]").getIntValue("code"));
        assertTrue(event("liveAudioProgress", d -> ((JSONObject) d).getIntValue("state") == 3
                && ((JSONObject) d).getString("file").endsWith("live/now.ogg")));
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(new java.io.File(dest.getParentFile(), "now.ogg").toPath()), 4);
        assertEquals("OggS", new String(head));
    }

    @Test
    public void maintenanceActivatesAndRestores() throws Exception {
        connect();
        assertEquals(0, call("wnMaintenanceRestoreSettings", "[{}]").getIntValue("code"));
        assertEquals(0, call("wnMaintenanceSetDeviceLogEnabled", "[{\"enabled\":true}]").getIntValue("code"));
        assertEquals(1, (int) recorder.getSettings().get(110));
        assertEquals(0, call("wnMaintenanceActivate", "[{}]").getIntValue("code"));
        assertTrue(event("maintenanceFinish", d -> ((JSONObject) d).get("error") == null));
        events.received.clear();
        // The recorder switches off before it can answer: the outcome stays unknown and no reconnect follows.
        assertEquals(1203, call("wnMaintenanceShutdown", "[{}]").getIntValue("code"));
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 0));
        RecorderBench.await(1500, () -> false);
        assertTrue(events.received.stream().noneMatch(e -> "connectionStage".equals(((JSONObject) e).getString("event"))));
    }

    @Test
    public void opensLogAndTellsVersion() throws Exception {
        assertEquals("0.2.4", call("wnSdkVersion", "[{}]").getJSONObject("data").getString("version"));
        assertEquals(-5, call("wnInit", "[{\"userIdentifier\":\"\"}]").getIntValue("code"));
        assertEquals(-1, call("wnOpenLog", "[{\"enabled\":true}]").getIntValue("code"));
        connect();
        assertEquals(0, call("wnOpenLog", "[{\"enabled\":true}]").getIntValue("code"));
        call("wnRefreshDevice", "[{}]");
        assertTrue(event("device", d -> true));
    }

    private static final String SEALED = "R20220240115000123";

    /** An R202 recorder: the cloud signs its serial, the user has an RSA key pair. */
    private java.security.KeyPair[] sealedRecorder() throws Exception {
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        java.security.KeyPair cloud = generator.generateKeyPair();
        java.security.KeyPair user = generator.generateKeyPair();
        RecorderBench.place(new RecorderDevice(SEALED, cloud.getPublic(), RecorderBench.freePort()));
        return new java.security.KeyPair[]{cloud, user};
    }

    private static String signature(java.security.KeyPair cloud, String serial) throws Exception {
        java.security.Signature signer = java.security.Signature.getInstance("SHA256withRSA");
        signer.initSign(cloud.getPrivate());
        signer.update(serial.getBytes());
        return java.util.Base64.getEncoder().encodeToString(signer.sign());
    }

    private static String base64(java.security.Key key) {
        return java.util.Base64.getEncoder().encodeToString(key.getEncoded());
    }

    @Test
    public void connectsToASealedRecorderWithPrewarmedIdentityAndUnbinds() throws Exception {
        java.security.KeyPair[] keys = sealedRecorder();
        assertEquals(0, call("wnInit", "[{\"userIdentifier\":\"user-1\"}]").getIntValue("code"));
        JSONObject prewarm = new JSONObject();
        prewarm.put("signature", signature(keys[0], SEALED));
        prewarm.put("publicKey", base64(keys[1].getPublic()));
        prewarm.put("privateKey", base64(keys[1].getPrivate()));
        assertEquals(0, call("wnIdentityPrewarm", "[" + prewarm.toJSONString() + "]").getIntValue("code"));
        call("wnStartScan", "[{\"timeout\":2}]");
        assertTrue(event("discoveredDevices", d -> ((List<?>) d).size() > 1));
        assertEquals(0, call("wnConnect", "[{\"device\":{\"serialNumber\":\"" + SEALED + "\"}}]").getIntValue("code"));
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 5));
        assertEquals(30, call("wnDeviceSettingsQuery", "[{\"setting\":\"autoPowerOff\"}]").getJSONObject("data").getIntValue("autoPowerOffMinutes"));
        assertEquals(0, call("wnUnbind", "[{}]").getIntValue("code"));
        assertEquals(0, (int) RecorderBench.devices.get(1).getSettings().get(112));
        assertTrue(event("unbindingState", d -> ((JSONObject) d).getIntValue("state") == 1));
    }

    @Test
    public void resolvesIdentityRequestsOfTheWebLayerAndRefusesAForgedSignature() throws Exception {
        java.security.KeyPair[] keys = sealedRecorder();
        call("wnInit", "[{\"userIdentifier\":\"user-1\"}]");
        call("wnStartScan", "[{\"timeout\":2}]");
        assertTrue(event("discoveredDevices", d -> ((List<?>) d).size() > 1));
        call("wnConnect", "[{\"serialNumber\":\"" + SEALED + "\"}]");
        assertTrue(event("identityFetchUserKeyPair", d -> true));
        assertTrue(event("identityFetchDeviceSignature", d -> true));
        for (Object e : events.received) {
            JSONObject request = (JSONObject) e;
            JSONObject answer = new JSONObject();
            if ("identityFetchUserKeyPair".equals(request.getString("event"))) {
                answer.put("publicKey", base64(keys[1].getPublic()));
                answer.put("privateKey", base64(keys[1].getPrivate()));
            } else if ("identityFetchDeviceSignature".equals(request.getString("event"))) {
                answer.put("signature", signature(keys[1], SEALED)); // signed by the user, not the cloud
            } else continue;
            answer.put("requestId", request.getJSONObject("data").getIntValue("requestId"));
            assertEquals(0, call("wnIdentityResolve", "[" + answer.toJSONString() + "]").getIntValue("code"));
        }
        assertTrue(event("error", d -> "auth1001".equals(((JSONObject) d).getString("operation"))));
        assertEquals(-3, call("wnIdentityResolve", "[{\"requestId\":99}]").getIntValue("code"));
    }

    @Test
    public void refusesARecorderBoundToAnotherUser() throws Exception {
        call("wnInit", "[{\"userIdentifier\":\"user-1\"}]");
        JSONObject bound = call("wnIdentityBind", "[{\"serialNumber\":\"R20120240115000124\",\"userIdentifier\":\"user-2\"}]");
        assertTrue(bound.getJSONObject("data").getBooleanValue("bound"));
        call("wnStartScan", "[{\"timeout\":2}]");
        assertTrue(event("discoveredDevices", d -> ((List<?>) d).size() > 0));
        assertEquals(0, call("wnStopScan", "[{}]").getIntValue("code"));
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 0));
        assertEquals(1004, call("wnBind", "[{\"serialNumber\":\"R20120240115000124\"}]").getIntValue("code"));
        assertEquals(-2, call("wnConnect", "[{\"serialNumber\":\"R29999999999999999\"}]").getIntValue("code"));
    }

    @Test
    public void reconnectsAfterTheLinkDropsAndDisconnects() throws Exception {
        connect();
        events.received.clear();
        recorder.getDropLink().invoke();
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 0));
        assertEquals(0, call("wnReconnectLast", "[{}]").getIntValue("code"));
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 5));
        events.received.clear();
        assertEquals(0, call("wnDisconnect", "[{}]").getIntValue("code"));
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 0));
        call("wnReconnectLast", "[{}]");
        assertTrue(event("error", d -> ((JSONObject) d).getIntValue("code") == 1014));
    }

    @Test
    public void downloadsOverTheRecordersWifiHotspot() throws Exception {
        connect();
        call("wnFilesList", "[{\"mode\":1}]");
        JSONObject opened = call("wnWifiOpen", "[{}]");
        assertEquals(opened.toJSONString(), 0, opened.getIntValue("code"));
        assertTrue(event("wifiSnapshot", d -> ((JSONObject) d).getIntValue("state") == 4));
        java.io.File dest = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "w.ogg");
        JSONObject downloaded = call("wnFilesDownload", "[{\"name\":\"REC0001.vrc\",\"dest\":\"" + dest.getPath() + "\",\"transport\":\"wifi\",\"deleteSource\":true}]");
        assertEquals(downloaded.toJSONString(), 0, downloaded.getIntValue("code"));
        assertEquals(0, recorder.getFiles().size());
        assertEquals(0, call("wnWifiClose", "[{}]").getIntValue("code"));
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 5));
    }

    @Test
    public void restoresAndErasesTheRecorder() throws Exception {
        connect();
        events.received.clear();
        assertEquals(0, call("wnMaintenanceRestoreAndErase", "[{}]").getIntValue("code"));
        assertEquals(0, recorder.getFiles().size());
        assertEquals(0, (int) recorder.getSettings().get(112));
        assertTrue(event("connectionState", d -> ((JSONObject) d).getIntValue("state") == 0));
    }
}
