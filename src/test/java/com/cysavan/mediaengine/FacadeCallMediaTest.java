package com.cysavan.mediaengine;

import static com.cysavan.hileiaps.manager.HiLeiPSKitTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.cysavan.hileiaps.manager.HiLeiPSKit;
import com.cysavan.hileiaps.manager.MiriRenPS;
import com.cysavan.hileiaps.manager.MiriRenPSReal;
import com.cysavan.hileiaps.manager.data.Caller;
import com.cysavan.hileiaps.manager.enums.PSState;
import com.cysavan.hileiaps.navigation.NavigatorEngine;
import com.cysavan.hileiaps.server.AssistServer;
import com.cysavan.hileiaps.service.KeepSDKService;
import com.cysavan.mediaengine.api.IMediaEngine;
import com.cysavan.mediaengine.engines.CameraPlugin;
import com.cysavan.mediaengine.engines.NativeCameraEngine;
import com.cysavan.mediaengine.entity.EngineConfigInfo;
import com.cysavan.mediaengine.entity.MediaConfig;
import com.cysavan.mediaengine.entity.NetworkLost;
import com.cysavan.mediaengine.entity.NetworkQuality;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcHelper;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcMediaEngine;
import com.cysavan.publiclib.utils.LeiaBoxUtils;
import com.miriren.common.enginer.LeiaBoxEngine;
import com.miriren.common.entity.proto.Enums;
import com.miriren.common.manager.CallSession;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.leiartc.IRtcEngineEventHandler;
import org.leiartc.LeiaRtcEngine;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * A call started through the SDK's facade (HiLeiPSKit) against the servers' stand-in runs the
 * media engine: once the callee enters, the SDK opens the host's in-call screen, which sets the
 * engine up and enters the session's channel as the presentation's calling screen does; the
 * channel's join moves the SDK to talking, the callee's join comes back and the camera's frames
 * reach the RTC engine.
 */
@RunWith(RobolectricTestRunner.class)
public class FacadeCallMediaTest {
    static AssistServer server;
    static int port;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaEngineHolder holder = MediaEngineHolder.getInstance();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private ServiceController<KeepSDKService> keep;
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        server = new AssistServer();
        port = server.start(0);
        server.addApp("ps-demo", "ps-secret");
        server.addUser("1001", "Ann", "pw-ann");
        server.addUser("1002", "Bob", "pw-bob");
    }

    /** The host's in-call screen: what the presentation's calling screen does with the engine. */
    private void inCallScreen() throws Exception {
        LeiaRtcMediaEngine engine = new LeiaRtcMediaEngine(context, false);
        EngineConfigInfo config = new EngineConfigInfo(3);
        config.setAppKey("ps-demo");
        config.setServerAddressList(Collections.singletonList("127.0.0.1:7000"));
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
        String sid = LeiaBoxEngine.getInstance().callManager().call(Enums.SessionSource.SESSION_MULTI, "",
                MiriRenPS.Companion.conferenceConfigOf().getUserIds().toArray(new String[0]));
        MiriRenPS.Companion.conferenceConfigOf().setMSessionId(sid);
        CallSession session = LeiaBoxEngine.getInstance().callManager().getSessionById(sid);
        holder.setChannelListener(new IMediaEngine.ChannelStatusListener() {
            @Override
            public void onJoinChannelSuccess() {
                events.add("joined");
                if (MiriRenPS.getInstance().getState() == PSState.CallerConferenceWaitingJoinChannel) {
                    MiriRenPS.getInstance().setState(PSState.CallerConferenceJoinChannelSucceeded);
                }
            }

            @Override
            public void onNetworkQuality(NetworkQuality q) {
            }

            @Override
            public void onRtcStats(NetworkLost lost) {
            }

            @Override
            public void onUserJoined(String userId) {
                events.add("userJoined " + userId);
            }
        }, null);
        String self = LeiaBoxEngine.getInstance().accountManager().getUserInfo().getUserID();
        holder.enterChannel(self, session.getRoomId(), 1, false, folder.newFolder("ar").getPath());
        holder.openCamera(1);
    }

    @Before
    public void setUp() throws Exception {
        RenderThreads.joinStopped();
        Application app = RuntimeEnvironment.getApplication();
        LeiaBoxEngine.getInstance().initialize(app.getFilesDir().getAbsolutePath(), Enums.DeviceType.ANDROIDOS, "robo", "35", "1.0");
        // an SDK another class left installed is undone first, with this application as its context
        if (MiriRenPSReal.INSTANCE.isInit()) {
            LeiaBoxUtils.init(app);
            HiLeiPSKit.unit();
        }
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        NavigatorEngine screens = (NavigatorEngine) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NavigatorEngine.class}, (proxy, method, args) -> {
                    if (method.getName().equals("navigateToMakingCall")) {
                        // the making-call screen starts the call once it is shown
                        MiriRenPS.getInstance().setState(PSState.CallerLeiaAccountApply);
                    } else if (method.getName().equals("navigateToInCall")) {
                        events.add("inCall " + args[1]);
                        inCallScreen();
                    }
                    return null;
                });
        new HiLeiPSKit.Builder(app)
                .serverUrl("127.0.0.1", String.valueOf(port), "30177", "http")
                .appKeyAndSecret("ps-demo", "ps-secret")
                .customNavigatorEngine(screens)
                .build();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        HiLeiPSKit.stop();
        // the call's logout ends here, not in the next class, which would find the SDK still running
        waitFor(() -> HiLeiPSKit.getState().compareTo(PSState.MainStopped) <= 0);
        if (keep != null) {
            keep.destroy();
        }
        holder.closeCamera();
        RenderThreads.awaitIdle();
        holder.destroy();
        CameraPlugin.getInstance().clearCamera();
        RenderThreads.joinStopped();
    }

    @Test
    public void aCallStartedThroughTheFacadeRunsTheMediaEngine() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        HiLeiPSKit.start(activity, new Caller("", "", "1001", "pw-ann", ""),
                () -> { result.set("ok"); return Unit.INSTANCE; }, e -> { result.set(e); return Unit.INSTANCE; });
        assertTrue(result.get() + "", waitFor(() -> HiLeiPSKit.getState() == PSState.MainRunning));
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(KeepSDKService.class.getName())) {
                keep = Robolectric.buildService(KeepSDKService.class, service).create().startCommand(0, 1);
            }
        }
        assertNotNull(keep);

        HiLeiPSKit.callCreate(Collections.singletonList(new Caller("1002", "Bob", "", "", "")), "", "", "", null, false, 100,
                () -> Unit.INSTANCE, e -> { throw new AssertionError(e); });
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.CallerConferenceWaitingMember));
        int id = MiriRenPS.Companion.conferenceIdOf();
        // Bob's device takes an engine account and enters the conference
        String bobId = server.call("/sdk.leia.account.apply.do", "employeeNo", "1002", "employeeName", "Bob", "uuid", "bob-device")
                .getAsJsonObject("data").getAsJsonObject("user").get("mobile").getAsString();
        server.call("/sdk.leia.ps.conference.enter.do", "employeeNo", "1002", "name", "Bob", "id", String.valueOf(id));

        // the SDK opens the in-call screen; the channel's join brings it to talking
        assertTrue(HiLeiPSKit.getState() + "", waitFor(() -> HiLeiPSKit.getState() == PSState.CallerConferenceTalking));
        assertEquals(Arrays.asList("inCall [" + bobId + "]", "joined"), events.subList(0, 2));
        LeiaRtcEngine rtc = LeiaRtcHelper.getInstance().getRtcEngine();
        LeiaRtcEngine bob = LeiaRtcEngine.create(context, "ps-demo", new IRtcEngineEventHandler() {
        });
        bob.joinChannel(null, rtc.getChannel(), "", Integer.parseInt(bobId));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("userJoined " + bobId));

        // the camera's frames reach the RTC engine
        Camera camera = ReflectionHelpers.getField(holder.getCameraEngine(), "camera");
        NativeCameraEngine cam = (NativeCameraEngine) holder.getCameraEngine();
        byte[] frame = new byte[cam.getPreViewWidth() * cam.getPreViewHeight() * 3 / 2];
        long sent = rtc.getSentVideoFrames();
        for (int i = 0; i < 10_000 && rtc.getSentVideoFrames() == sent; i++) {
            RenderThreads.pushAndAwait(RenderThreads.current(), () -> shadowOf(camera).invokePreviewCallback(frame));
        }
        assertTrue("frames reach the RTC engine", rtc.getSentVideoFrames() > sent);
        bob.leaveChannel();
    }
}
