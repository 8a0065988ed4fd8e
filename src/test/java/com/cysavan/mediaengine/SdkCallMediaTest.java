package com.cysavan.mediaengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;

import com.cysavan.hileiaps.manager.HiLeiPSKit;
import com.cysavan.hileiaps.manager.MiriRenPS;
import com.cysavan.hileiaps.manager.MiriRenPSManager;
import com.cysavan.hileiaps.manager.data.Caller;
import com.cysavan.hileiaps.manager.enums.PSState;
import com.cysavan.hileiaps.navigation.NavigatorEngine;
import com.cysavan.hileiaps.ui.base.BasePSActivity;
import com.cysavan.mediaengine.api.AbstractLocalRenderer;
import com.cysavan.mediaengine.api.IMediaEngine;
import com.cysavan.mediaengine.engines.CameraPlugin;
import com.cysavan.mediaengine.engines.IMiriRenPSVideoSource;
import com.cysavan.mediaengine.engines.IVideoSource;
import com.cysavan.mediaengine.engines.NativeCameraEngine;
import com.cysavan.mediaengine.entity.EngineConfigInfo;
import com.cysavan.mediaengine.entity.ExtImageError;
import com.cysavan.mediaengine.entity.ExtImageInfo;
import com.cysavan.mediaengine.entity.MediaConfig;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcHelper;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcMediaEngine;
import com.cysavan.publiclib.base.AppManager;
import com.cysavan.publiclib.utils.LeiaBoxUtils;
import com.miriren.common.enginer.LeiaBoxEngine;
import com.miriren.common.entity.proto.Enums;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.leiartc.LeiaRtcEngine;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The media jobs of a call that the remote-assistance SDK drives (MiriRenPS, behind HiLeiPSKit):
 * the host's video sources, the camera frame listener, extra images drawn into the outgoing video
 * and the camera shot. The SDK's call flow ends at the in-call screen (NavigatorEngine's
 * navigateToInCall), which sets the engine up and enters the channel: the tests do that part as
 * that screen does, and put the SDK in the talking state with the calling screen on top.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCallMediaTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaEngineHolder holder = MediaEngineHolder.getInstance();
    private final MiriRenPS sdk = MiriRenPS.Companion.instanceOf();
    private final CallScreen screen = Robolectric.buildActivity(CallScreen.class).get();
    private final MakingCallScreen making = Robolectric.buildActivity(MakingCallScreen.class).get();

    /** The in-call screen as the SDK sees it. */
    public static class CallScreen extends BasePSActivity {
        @Override
        public boolean isCallingActivity() {
            return true;
        }
    }

    /** A host's source: pushes NV21 frames while played. */
    static class HostSource extends IMiriRenPSVideoSource {
        boolean playing;

        void frame(byte[] nv21) {
            if (playing) {
                onNewFrameListener.onNewFrame(nv21, 640, 480, 0);
            }
        }

        @Override public void play() { playing = true; }
        @Override public void stop() { playing = false; }
        @Override public String getName() { return "glasses"; }
        @Override public String getID() { return "g1"; }
        @Override public String getDescription() { return "host glasses"; }
    }

    /** A host's scanned source: scans while in a channel. */
    static class Scanner extends IVideoSource {
        boolean scanning;

        @Override public void startScan() { scanning = true; }
        @Override public void stopScan() { scanning = false; }
        @Override public String className() { return "Scanner"; }
        @Override public int openCamera(int type, android.graphics.SurfaceTexture texture) { return 0; }
        @Override public int closeCamera() { return 0; }
        @Override public String getInfo() { return "scanner"; }
    }

    @Before
    public void setUp() throws Exception {
        RenderThreads.joinStopped();
        LeiaBoxUtils.init(RuntimeEnvironment.getApplication());
        LeiaBoxEngine.getInstance().initialize(folder.getRoot().getPath(), Enums.DeviceType.ANDROIDOS, "Robolectric", "15", "1.0");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        LeiaRtcMediaEngine engine = new LeiaRtcMediaEngine(context, false);
        EngineConfigInfo config = new EngineConfigInfo(3);
        config.setAppKey("app-key");
        config.setServerAddressList(java.util.Collections.singletonList("127.0.0.1:7000"));
        config.setRootPath(folder.newFolder("root").getPath());
        holder.setMediaEngine(engine);
        engine.init(config);
        MediaConfig media = new MediaConfig();
        media.setWidth(1280);
        media.setHeight(720);
        media.setFps(15);
        engine.setMediaConfig(media);
        holder.setContext(context);
        CameraPlugin.getInstance().registerCamera(new NativeCameraEngine(context, false));
    }

    @After
    public void tearDown() throws Exception {
        MiriRenPSManager.STATE = PSState.MainInit;
        MiriRenPSManager.SDK_CONFIG.getCurrentInfo().setNo("");
        MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().setId(-1);
        AppManager.getAppManager().removeActivity(screen);
        AppManager.getAppManager().removeActivity(making);
        MiriRenPSManager.CONFERENCE_CONFIG.getBeCaller().clear();
        MiriRenPSManager.SDK_CONFIG.setNavigatorEngine(null);
        sdk.setCameraFrameListener(null);
        sdk.clearExtImage();
        holder.getVideoSourceList().clear();
        holder.closeCamera();
        RenderThreads.awaitIdle();
        holder.destroy();
        CameraPlugin.getInstance().clearCamera();
        LeiaBoxEngine.getInstance().uninitialize();
        RenderThreads.joinStopped();
    }

    /** What the in-call screen does: enters the channel and opens the first camera. */
    private Camera enterCall() throws Exception {
        holder.enterChannel("1001", "room-3", 1, false, folder.newFolder("ar").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        holder.openCamera(1);
        return ReflectionHelpers.getField(holder.getCameraEngine(), "camera");
    }

    /** The SDK's state once the call talks, with the calling screen on top. */
    private void talking() {
        MiriRenPSManager.SDK_CONFIG.getCurrentInfo().setNo("1001");
        MiriRenPSManager.CONFERENCE_CONFIG.getCurrentConference().setId(7);
        MiriRenPSManager.STATE = PSState.CallerConferenceTalking;
        AppManager.getAppManager().addActivity(screen);
    }

    /** Pushes frames until the render thread has drawn one into the outgoing video. */
    private static void drawOne(Runnable push) {
        LeiaRtcEngine rtc = LeiaRtcHelper.getInstance().getRtcEngine();
        AbstractLocalRenderer renderer = RenderThreads.current();
        long sent = rtc.getSentVideoFrames();
        for (int i = 0; i < 10_000 && rtc.getSentVideoFrames() == sent; i++) {
            RenderThreads.pushAndAwait(renderer, push);
        }
        assertTrue("a frame is drawn into the outgoing video", rtc.getSentVideoFrames() > sent);
    }

    /** The making-call screen, on top while the callees answer. */
    public static class MakingCallScreen extends BasePSActivity {
        boolean finished;

        @Override
        public boolean isMakingCallActivity() {
            return true;
        }

        @Override
        public void finishCallActivity(boolean endCall) {
            finished = true;
        }
    }

    @Test
    public void anAnsweredCallIsHandedToTheInCallScreenWhoseEngineRunsAndReportsBack() throws Exception {
        LeiaBoxEngine.getInstance().accountManager().login("1001", "pw");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSettings.setCanDrawOverlays(true);
        List<String> events = new ArrayList<>();
        List<Object> inCall = new ArrayList<>();
        // the host's navigator: its in-call screen runs the call's media
        sdk.setNavigatorEngine((NavigatorEngine) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavigatorEngine.class}, (proxy, method, args) -> {
                    if (method.getName().equals("navigateToInCall")) {
                        inCall.add(args[1]);
                        holder.setChannelListener(new IMediaEngine.ChannelStatusListener() {
                            @Override
                            public void onJoinChannelSuccess() {
                                events.add("joined");
                            }

                            @Override
                            public void onNetworkQuality(com.cysavan.mediaengine.entity.NetworkQuality q) {
                            }

                            @Override
                            public void onRtcStats(com.cysavan.mediaengine.entity.NetworkLost lost) {
                            }

                            @Override
                            public void onUserJoined(String userId) {
                                events.add("userJoined " + userId);
                            }
                        }, null);
                        enterCall();
                    }
                    return null;
                }));
        AppManager.getAppManager().addActivity(making);
        MiriRenPSManager.CONFERENCE_CONFIG.getBeCaller().add(new Caller("2002", "bob", "", "", ""));

        // the callee has answered: the SDK's state machine calls it in
        sdk.callMiriRen(new ArrayList<>(java.util.Collections.singletonList("2002")));
        assertEquals(PSState.CallerConferenceWaitingJoinChannel, MiriRenPSManager.STATE);
        assertEquals(java.util.Collections.singletonList("2002"), inCall.get(0));
        assertTrue("the making-call screen gives way", making.finished);

        // the engine runs: the join comes back, the callee is seen, the camera's frames go out
        LeiaRtcEngine bob = LeiaRtcEngine.create(context, "app-id", new org.leiartc.IRtcEngineEventHandler() {
        });
        bob.joinChannel(null, "room-3", "", 2002);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("joined", "userJoined 2002"), events);
        Camera camera = ReflectionHelpers.getField(holder.getCameraEngine(), "camera");
        NativeCameraEngine back = (NativeCameraEngine) holder.getCameraEngine();
        byte[] frame = new byte[back.getPreViewWidth() * back.getPreViewHeight() * 3 / 2];
        drawOne(() -> shadowOf(camera).invokePreviewCallback(frame));
        bob.leaveChannel();
    }

    @Test
    public void hostSourcesGivenToTheSdkAreScannedInTheCallAndTheirFramesReachTheRtcEngine() throws Exception {
        Scanner scanner = new Scanner();
        HostSource glasses = new HostSource();
        HiLeiPSKit.INSTANCE.addVideoSource(scanner);
        sdk.addMiriRenPSVideoSource(glasses);
        assertSame(glasses, CameraPlugin.getInstance().getCameraList().get(1));

        enterCall();
        assertTrue("the call scans the host's sources", scanner.scanning);

        // the user picks the host's source in the call
        holder.openCamera(1, CameraPlugin.getInstance().chooseCameraEngine(1));
        assertTrue(glasses.playing);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        drawOne(() -> glasses.frame(frame));
        assertEquals(1280, LeiaRtcHelper.getInstance().getRtcEngine().getLastFrameSize()[0]);

        sdk.removeMiriRenPSVideoSource(glasses);
        assertEquals(1, CameraPlugin.getInstance().getCameraList().size());
        holder.leaveChannel();
        assertFalse(scanner.scanning);
    }

    @Test
    public void cameraFramesReachTheListenerSetThroughTheSdkOnlyDuringACall() throws Exception {
        List<Integer> seen = new ArrayList<>();
        FrameDataCallback listener = (data, length, width, height, format) -> seen.add(length);
        try {
            sdk.setCameraFrameListener(listener);
            fail("no listener outside a call");
        } catch (IllegalStateException expected) {
        }
        Camera camera = enterCall();
        talking();
        sdk.setCameraFrameListener(listener);
        NativeCameraEngine back = (NativeCameraEngine) holder.getCameraEngine();
        byte[] frame = new byte[back.getPreViewWidth() * back.getPreViewHeight() * 3 / 2];
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(frame.length, (int) seen.get(0));

        sdk.setCameraFrameListener(null);
        shadowOf(camera).invokePreviewCallback(frame);
        assertEquals(1, seen.size());
    }

    @Test
    public void extraImagesGivenToTheSdkAreCheckedAndDrawnIntoTheOutgoingVideo() throws Exception {
        Camera camera = enterCall();
        List<Integer> errors = new ArrayList<>();
        int[] render = holder.getRenderSize();
        sdk.addExtImage(new ExtImageInfo(null, -1, 10, 10, 100, 50), e -> { errors.add(e); return null; });
        sdk.addExtImage(new ExtImageInfo("/x.png", -1, -5, render[1] + 1, 100, 50), e -> { errors.add(e); return null; });
        assertEquals(java.util.Arrays.asList(ExtImageError.ExtImageResourceError.getErrorCode(),
                ExtImageError.ExtImagePositionError.getErrorCode()), errors);
        assertTrue(holder.getExtImageList().isEmpty());

        File png = folder.newFile("logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ExtImageInfo logo = new ExtImageInfo(png.getPath(), -1, 10, 10, 100, 50);
        sdk.addExtImage(logo, e -> { errors.add(e); return null; });
        assertEquals(2, errors.size());
        NativeCameraEngine back = (NativeCameraEngine) holder.getCameraEngine();
        byte[] frame = new byte[back.getPreViewWidth() * back.getPreViewHeight() * 3 / 2];
        drawOne(() -> shadowOf(camera).invokePreviewCallback(frame));
        Map<ExtImageInfo, Integer> textures = ReflectionHelpers.getField(
                ReflectionHelpers.getField(RenderThreads.current(), "programExtImage"), "textureMap");
        assertTrue("the image is loaded into the frame's drawing", textures.containsKey(logo));
    }

    @Test
    public void cameraShotThroughTheSdkGivesTheNextRenderedFrame() throws Exception {
        List<String> errors = new ArrayList<>();
        AtomicReference<Bitmap> shot = new AtomicReference<>();
        sdk.cameraShot(b -> { shot.set(b); return null; }, e -> { errors.add(e); return null; });
        assertEquals(1, errors.size());

        Camera camera = enterCall();
        talking();
        sdk.cameraShot(b -> { shot.set(b); return null; }, e -> { errors.add(e); return null; });
        AbstractLocalRenderer renderer = RenderThreads.current();
        // the SDK asks the engine from its background scope
        for (int i = 0; i < 20_000 && ReflectionHelpers.getField(renderer, "takePicture") == null; i++) {
            Thread.sleep(1);
        }
        NativeCameraEngine back = (NativeCameraEngine) holder.getCameraEngine();
        byte[] frame = new byte[back.getPreViewWidth() * back.getPreViewHeight() * 3 / 2];
        drawOne(() -> shadowOf(camera).invokePreviewCallback(frame));
        assertNotNull("the shot comes with the drawn frame", shot.get());
        // the whole rendered frame, at the renderer's viewport size
        assertEquals((int) ReflectionHelpers.getField(renderer, "viewPortWidth"), shot.get().getWidth());
        assertEquals(1, errors.size());
    }
}
