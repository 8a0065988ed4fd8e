package com.cysavan.mediaengine.leiartcimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cysavan.mediaengine.RenderThreads;
import com.cysavan.mediaengine.entity.EngineConfigInfo;
import com.cysavan.mediaengine.entity.MediaConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.leiartc.LeiaRtcEngine;
import org.leiartc.VideoEncoderConfiguration;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The encoder settings the engine derives from the call's media settings, and the speaker mute.
 */
@RunWith(RobolectricTestRunner.class)
public class LeiaRtcMediaEngineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private LeiaRtcMediaEngine engine;

    private VideoEncoderConfiguration enter(int width, int height, int fps, int maxBitRate, boolean highBitrate) throws Exception {
        engine = new LeiaRtcMediaEngine(context, false);
        EngineConfigInfo config = new EngineConfigInfo(3);
        config.setAppKey("k");
        config.setAppSecret("s");
        config.setServerAddressList(Arrays.asList("127.0.0.1:7000", "127.0.0.1:7001"));
        config.setRootPath(folder.newFolder().getPath());
        engine.init(config);
        MediaConfig media = new MediaConfig();
        media.setWidth(width);
        media.setHeight(height);
        media.setFps(fps);
        media.setMaxBitRate(maxBitRate);
        engine.setMediaConfig(media);
        engine.enterChannel("1001", "room", 1, highBitrate);
        return LeiaRtcHelper.getInstance().getRtcEngine().getVideoEncoderConfiguration();
    }

    @After
    public void tearDown() throws Exception {
        if (engine != null) {
            RenderThreads.awaitIdle();
            engine.destroy();
        }
        // the stopped render thread releases the shared Game as it ends
        RenderThreads.joinStopped();
    }

    @Test
    public void frameRateSnapsToTheEngineStepsAndHighBitrateFollowsTheHeight() throws Exception {
        VideoEncoderConfiguration c = enter(1280, 720, 20, 600, true);
        assertEquals(VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24, c.frameRate);
        assertEquals(2260, c.bitrate);
        assertEquals("127.0.0.1:7000;127.0.0.1:7001", LeiaRtcHelper.getInstance().getRtcEngine().getLoginServer());
        RenderThreads.awaitIdle();
        engine.destroy();

        c = enter(854, 480, 12, 600, true);
        assertEquals("unlisted rates keep 15", VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, c.frameRate);
        assertEquals("other heights keep the maximum", 600, c.bitrate);
    }

    @Test
    public void speakerMuteSetsThePlaybackVolume() throws Exception {
        enter(640, 360, 15, 0, false);
        LeiaRtcEngine rtc = LeiaRtcHelper.getInstance().getRtcEngine();
        assertTrue(engine.adjustPlaybackSignalVolume(150));
        assertTrue(engine.muteSpeaker(true));
        assertEquals(0, rtc.getPlaybackVolume());
        assertTrue(engine.muteSpeaker(false));
        assertEquals("unmute restores 100, not the earlier level", 100, rtc.getPlaybackVolume());
    }
}
