package com.cysavan.mediaengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.cysavan.mediaengine.api.AbstractLocalRenderer;
import com.cysavan.mediaengine.api.IMediaEngine;
import com.cysavan.mediaengine.engines.CameraPlugin;
import com.cysavan.mediaengine.engines.NativeCameraEngine;
import com.cysavan.mediaengine.engines.ScreenCaptureEngine;
import com.cysavan.mediaengine.engines.ScreenCaptureService;
import com.cysavan.mediaengine.entity.EngineConfigInfo;
import com.cysavan.mediaengine.entity.MediaConfig;
import com.cysavan.mediaengine.entity.MediaView;
import com.cysavan.mediaengine.entity.NetworkLost;
import com.cysavan.mediaengine.entity.NetworkQuality;
import com.cysavan.mediaengine.entity.SlamMarkNotify;
import com.cysavan.mediaengine.vslam.MarkerInfo;
import com.drasarex.gameplaylib.Game;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcHelper;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcMediaEngine;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcViewManager;

import com.cysavan.publiclib.utils.LeiaBoxUtils;
import com.miriren.common.enginer.LeiaBoxEngine;
import com.miriren.common.entity.proto.Enums;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.leiartc.IRtcEngineEventHandler;
import org.leiartc.LeiaRtcEngine;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A call as the remote-assistance screens run it: the LeiaRTC engine set up and held by
 * MediaEngineHolder, the channel entered, the cameras opened and switched, and the local video
 * pushed through the renderer to the RTC engine (the stand-in), with a remote user's view; the
 * screen shared instead of a camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaEngineHolderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaEngineHolder holder = MediaEngineHolder.getInstance();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private final IMediaEngine.ChannelStatusListener status = new IMediaEngine.ChannelStatusListener() {
        @Override
        public void onJoinChannelSuccess() {
            events.add("joined");
        }

        @Override
        public void onNetworkQuality(NetworkQuality q) {
            events.add("quality " + q.getUserId() + " " + q.getUpLinkQuality() + "/" + q.getDownLinkQuality());
        }

        @Override
        public void onRtcStats(NetworkLost networkLost) {
            events.add("stats");
        }

        @Override
        public void onUserJoined(String userId) {
            events.add("userJoined " + userId);
        }

        @Override
        public void onUserOffline(String userId) {
            events.add("userOffline " + userId);
        }
    };

    @Before
    public void setUp() throws Exception {
        // a render thread stopped by an earlier test releases the shared Game when it ends
        RenderThreads.joinStopped();
        LeiaBoxUtils.init(RuntimeEnvironment.getApplication());
        LeiaBoxEngine.getInstance().initialize(folder.getRoot().getPath(), Enums.DeviceType.ANDROIDOS, "Robolectric", "15", "1.0");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        LeiaRtcMediaEngine engine = new LeiaRtcMediaEngine(context, false);
        EngineConfigInfo config = new EngineConfigInfo(3);
        config.setAppKey("app-key");
        config.setAppSecret("app-id");
        config.setServerAddressList(Collections.singletonList("127.0.0.1:7000"));
        config.setLogPath(folder.newFile("rtc.log").getPath());
        File root = folder.newFolder("root");
        new File(root, "game/models/jt3").mkdirs();
        new File(root, "game/models/jt3/jt3.gpb").createNewFile();
        config.setRootPath(root.getPath());
        holder.setMediaEngine(engine);
        holder.getMediaEngine().init(config);
        MediaConfig mediaConfig = new MediaConfig();
        mediaConfig.setWidth(1280);
        mediaConfig.setHeight(720);
        mediaConfig.setFps(15);
        holder.getMediaEngine().setMediaConfig(mediaConfig);
        holder.setContext(context);
        MediaViewHolder.getInstance().setMediaView(new LeiaRtcViewManager(context, "1001"));
        MediaViewHolder.getInstance().getMediaView().init();
        CameraPlugin.getInstance().registerCamera(new NativeCameraEngine(context, false));
        CameraPlugin.getInstance().registerCamera(new NativeCameraEngine(context, true));
    }

    @After
    public void tearDown() throws Exception {
        holder.closeCamera();
        RenderThreads.awaitIdle();
        holder.destroy();
        CameraPlugin.getInstance().clearCamera();
        CameraPlugin.getInstance().setScreenCapture(null);
        LeiaBoxEngine.getInstance().uninitialize();
        RenderThreads.joinStopped();
    }

    @Test
    public void callPushesCameraFramesToTheRtcEngineAndShowsRemoteUsers() throws Exception {
        holder.setChannelListener(status, null);
        holder.enterChannel("1001", "room-7", 1, false, folder.newFolder("ar").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("joined"));
        assertTrue(holder.isInChannel(""));
        LeiaRtcEngine rtc = LeiaRtcHelper.getInstance().getRtcEngine();
        assertEquals("127.0.0.1:7000", rtc.getLoginServer());
        assertEquals(1280, rtc.getVideoEncoderConfiguration().dimensions.width);
        int[] render = holder.getRenderSize();
        assertEquals("16:9 render size", render[0] * 9, render[1] * 16, 16);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(events.contains("stats"));
        assertTrue(events.contains("quality 0 1/1"));

        // local preview and push: the back camera's frames reach the RTC engine
        holder.openCamera(1);
        NativeCameraEngine back = (NativeCameraEngine) holder.getCameraEngine();
        assertFalse(back.isFrontCamera());
        assertTrue(rtc.isPreviewing());
        List<byte[]> seen = new ArrayList<>();
        holder.frameCameraData((data, length, width, height, format) -> seen.add(data));
        Camera camera = ReflectionHelpers.getField(back, "camera");
        byte[] frame = new byte[back.getPreViewWidth() * back.getPreViewHeight() * 3 / 2];
        AbstractLocalRenderer renderer = RenderThreads.current();
        // a frame that comes sooner than the renderer's interval after the last one is not drawn
        for (int i = 0; i < 10_000 && rtc.getSentVideoFrames() == 0; i++) {
            RenderThreads.pushAndAwait(renderer, () -> shadowOf(camera).invokePreviewCallback(frame));
        }
        assertTrue("frames reach the RTC engine", rtc.getSentVideoFrames() > 0);
        assertEquals(1280, rtc.getLastFrameSize()[0]);
        assertSame(frame, seen.get(0));

        // a remote user joins and gets a view bound in the engine
        IRtcEngineEventHandler peerEvents = new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                events.add("peer saw offline " + uid);
            }
        };
        LeiaRtcEngine peer = LeiaRtcEngine.create(context, "app-id", peerEvents);
        peer.joinChannel(null, "room-7", "", 2002);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("userJoined 2002"));
        MediaView remote = MediaViewHolder.getInstance().getMediaView().addVideoView("2002");
        assertSame(remote.getRenderView(), rtc.getRemoteCanvas(2002).view);

        // switching the camera opens the front one
        holder.reverseCamera(1);
        assertTrue(holder.getCameraEngine().isFrontCamera());

        // leaving the channel: the peer sees us go
        RenderThreads.awaitIdle();
        MediaViewHolder.getInstance().leaveChannel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rtc.getChannel());
        assertTrue(events.contains("peer saw offline 1001"));
        assertNull(rtc.getRemoteCanvas(2002));
        peer.leaveChannel();
    }

    @Test
    public void anArrowMarkPlacedBySlamIsDrawnIntoTheOutgoingVideo() throws Exception {
        holder.enterChannel("1001", "room-9", 1, false, folder.newFolder("ar").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        holder.openCamera(1);
        NativeCameraEngine back = (NativeCameraEngine) holder.getCameraEngine();
        Camera camera = ReflectionHelpers.getField(back, "camera");
        int w = back.getPreViewWidth(), h = back.getPreViewHeight();
        byte[] frame = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            frame[i] = (byte) (i % w);
        }
        assertTrue(holder.startSlam());
        for (int i = 0; i < 62; i++) {
            shadowOf(camera).invokePreviewCallback(frame);
        }
        SlamMarkNotify arrow = new SlamMarkNotify();
        arrow.setMarkType(MarkerInfo.MarkType.MARK_ARROW.ordinal());
        arrow.setPosX(0.5f);
        arrow.setPosY(0.5f);
        arrow.setTag("a1");
        arrow.setControlUserId("2002");
        assertTrue(holder.addMarker(arrow));
        // a frame the render thread draws into the outgoing video carries the arrow, once the slam thread
        // has tracked the marker (later under load)
        LeiaRtcEngine rtc = LeiaRtcHelper.getInstance().getRtcEngine();
        AbstractLocalRenderer renderer = RenderThreads.current();
        long sent = rtc.getSentVideoFrames();
        for (int i = 0; i < 10_000 && (rtc.getSentVideoFrames() == sent || !Game.Instance().touchEvent(0, 640, 360, 0)); i++) {
            RenderThreads.pushAndAwait(renderer, () -> shadowOf(camera).invokePreviewCallback(frame));
        }
        assertTrue(rtc.getSentVideoFrames() > sent);
        assertTrue("the arrow model is shown in the rendered frame", Game.Instance().touchEvent(0, 640, 360, 0));
        holder.stopSlam(false);
    }

    @Test
    public void sharedScreenFramesReachTheRtcEngineAndTheServiceReportsARefusedPermission() throws Exception {
        holder.enterChannel("1001", "room-8", 1, false, folder.newFolder("ar").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        LeiaRtcEngine rtc = LeiaRtcHelper.getInstance().getRtcEngine();
        ScreenCaptureEngine screen = new ScreenCaptureEngine(context);
        CameraPlugin.getInstance().setScreenCapture(screen);
        holder.startScreenCapture(1, CameraPlugin.getInstance().getScreenCapture());
        assertEquals(ScreenCaptureService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // the projection fills the engine's surface texture: its frames are pumped to the renderer
        SurfaceTexture texture = holder.getMediaEngine().getSurfaceTexture();
        for (int i = 0; i < 100 && rtc.getSentVideoFrames() == 0; i++) {
            ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                    ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("screen frames reach the RTC engine", rtc.getSentVideoFrames() > 0);

        // the service starts the capture; the user refuses the permission
        List<String> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter(ScreenCaptureEngine.SCREENSHARING_CALCEL);
        filter.addAction(ScreenCaptureEngine.STOP_SCREENSHARING);
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        ServiceController<ScreenCaptureService> service = Robolectric.buildService(ScreenCaptureService.class).create().startCommand(0, 1);
        assertNotNull("sharing runs in the foreground", shadowOf(service.get()).getLastForegroundNotification());
        Intent launched = null;
        for (int i = 0; i < 1000 && launched == null; i++) {
            Thread.sleep(10);
            launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ScreenCaptureEngine.ScreenCaptureAssistantActivity.class.getName(), launched.getComponent().getClassName());
        ScreenCaptureEngine.ScreenCaptureAssistantActivity permission =
                Robolectric.buildActivity(ScreenCaptureEngine.ScreenCaptureAssistantActivity.class, launched).create().get();
        Intent ask = shadowOf(permission).getNextStartedActivityForResult().intent;
        shadowOf(permission).receiveResult(ask, Activity.RESULT_CANCELED, null);
        for (int i = 0; i < 1000 && broadcasts.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList(ScreenCaptureEngine.SCREENSHARING_CALCEL), broadcasts);
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenCaptureEngine.STOP_SCREENSHARING, broadcasts.get(broadcasts.size() - 1));

        holder.stopScreenCapture();
        assertFalse(screen.inUse());
        screen.release();
    }

    @Test
    public void touchFocusOnAFixedFocusCameraReportsAFailedFocus() {
        holder.openCamera(1);
        Camera camera = ReflectionHelpers.getField(holder.getCameraEngine(), "camera");
        shadowOf(camera.getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_FIXED);
        List<Boolean> results = new ArrayList<>();
        holder.handleFocusMetering(640, 360, results::add);
        assertEquals(Collections.singletonList(false), results);
    }
}
