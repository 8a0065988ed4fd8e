package com.cysavan.presentation.ui.activity;

import static com.cysavan.hileiaps.manager.HiLeiPSKitTest.waitFor;
import static com.cysavan.presentation.ui.activity.ScreenSession.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cysavan.hileiaps.manager.HiLeiPSKit;
import com.cysavan.hileiaps.manager.MiriRenPS;
import com.cysavan.hileiaps.manager.MiriRenPSReal;
import com.cysavan.hileiaps.manager.data.Caller;
import com.cysavan.hileiaps.manager.enums.PSState;
import com.cysavan.hileiaps.net.model.MemberRes;
import com.cysavan.hileiaps.server.AssistServer;
import com.cysavan.hileiaps.service.CallingMessageService;
import com.cysavan.hileiaps.service.KeepSDKService;
import com.cysavan.mediaengine.MediaEngineHolder;
import com.cysavan.mediaengine.RenderThreads;
import com.cysavan.mediaengine.engines.CameraPlugin;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcLocalRenderView;
import com.cysavan.mediaengine.vslam.VSlamEngine;
import com.cysavan.mediaengine.engines.NativeCameraEngine;
import com.cysavan.mediaengine.leiartcimpl.LeiaRtcHelper;
import com.cysavan.presentation.navigation.DefaultEngine;
import com.cysavan.presentation.service.CallingDataManager;
import com.cysavan.presentation.ui.adapter.AudioUserAdapter;
import com.cysavan.presentation.ui.adapter.VideoUserAdapter;
import com.cysavan.presentation.ui.widget.media.GraffitiLayout;
import com.cysavan.presentation.ui.widget.media.SlamLayout;
import com.drasarex.hileiaps.R;
import com.cysavan.publiclib.bgstart.impl.BgStart;
import com.miriren.common.enginer.EngineNetwork;
import com.miriren.common.enginer.LeiaBoxEngine;
import com.miriren.common.entity.proto.EntityOuterClass.Entity;
import com.miriren.common.entity.proto.Enums;
import com.miriren.common.entity.proto.Sync;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.leiartc.LeiaRtcEngine;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * A call as the app places it: the SDK opens the making-call screen through the presentation's
 * navigator, then the calling screen once the callee enters; the calling screen starts the engine's
 * session, the callee answers and the call talks. In the call, the camera (its frames sent), its
 * switch and mute act on the session, and contacts picked on the detail page are invited. A join by
 * code goes from the join screen to the calling screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallingActivityTest {
    static AssistServer server;
    static int port;
    private ServiceController<KeepSDKService> keep;
    private ServiceController<CallingMessageService> messages;
    private Activity host;
    /** The screens this test opened, destroyed after it so that none stays in the SDK's activity stack. */
    private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(0, screen);
        return screen.setup().get();
    }

    @BeforeClass
    public static void startServer() {
        server = new AssistServer();
        port = server.start(0);
        server.addApp("ps-demo", "ps-secret");
        server.addUser("1001", "Ann", "pw-ann");
        server.addUser("1002", "Bob", "pw-bob");
        server.addUser("1003", "Cid", "pw-cid");
        server.addUser("1004", "Dee", "pw-dee");
        server.addUser("1005", "Eve", "pw-eve");
    }

    @Before
    public void setUp() throws Exception {
        RenderThreads.joinStopped();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        LeiaBoxEngine.getInstance().initialize(app.getFilesDir().getAbsolutePath(), Enums.DeviceType.ANDROIDOS, "robo", "35", "1.0");
        if (MiriRenPSReal.INSTANCE.isInit()) HiLeiPSKit.unit();
        new HiLeiPSKit.Builder(app)
                .serverUrl("127.0.0.1", String.valueOf(port), "30177", "http")
                .appKeyAndSecret("ps-demo", "ps-secret")
                .customNavigatorEngine(DefaultEngine.getInstance())
                .build();
        host = open(Robolectric.buildActivity(Activity.class));
        AtomicReference<Object> result = new AtomicReference<>();
        HiLeiPSKit.start(host, new Caller("", "", "1001", "pw-ann", ""),
                () -> { result.set("ok"); return Unit.INSTANCE; }, e -> { result.set(e); return Unit.INSTANCE; });
        assertTrue(result.get() + " " + HiLeiPSKit.getState(), waitFor(() -> HiLeiPSKit.getState() == PSState.MainRunning));
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            if (name.equals(KeepSDKService.class.getName())) keep = Robolectric.buildService(KeepSDKService.class, service).create().startCommand(0, 1);
            else if (name.equals(CallingMessageService.class.getName())) messages = Robolectric.buildService(CallingMessageService.class, service).create().startCommand(0, 1);
        }
    }

    @After
    public void tearDown() throws Exception {
        // the check that a started screen came up (due a second after it was started) is dropped:
        // the test's clock runs past it only while the screens are being destroyed
        BgStart.getInstance().removeCheckCallbacks();
        // the SDK's state is process-wide: a call still on is ended and its end settles before stop
        if (MiriRenPS.getInstance().isInCalling()) MiriRenPS.getInstance().endCall(e -> Unit.INSTANCE);
        waitFor(() -> HiLeiPSKit.getState() == PSState.MainRunning);
        HiLeiPSKit.stop();
        waitFor(() -> HiLeiPSKit.getState().compareTo(PSState.MainStopped) <= 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> screen : screens) screen.pause().stop().destroy();
        CallingDataManager.instanceOf().destroy();
        if (keep != null) keep.destroy();
        if (messages != null) messages.destroy();
        RenderThreads.awaitIdle();
        MediaEngineHolder.getInstance().destroy();
        CameraPlugin.getInstance().clearCamera();
        CameraPlugin.getInstance().setScreenCapture(null);
        RenderThreads.joinStopped();
        // the SDK's install is undone while this test's application is still its context (the next
        // class installs it again with its own server and activity callbacks)
        HiLeiPSKit.unit();
    }

    private String bob;

    /** Ann calls Bob from the making-call screen; Bob enters and answers: the calling screen talks. */
    private CallingActivity callAnswered() throws Exception {
        HiLeiPSKit.callCreate(Collections.singletonList(new Caller("1002", "Bob", "", "", "")), "", "", "", null, false, 100,
                () -> Unit.INSTANCE, e -> { throw new AssertionError(e); });
        open(Robolectric.buildActivity(MakingCallActivity.class, started(MakingCallActivity.class)));
        assertTrue(HiLeiPSKit.getState() + "", waitFor(() -> HiLeiPSKit.getState() == PSState.CallerConferenceWaitingMember));
        int id = MiriRenPS.Companion.conferenceIdOf();
        bob = server.call("/sdk.leia.account.apply.do", "employeeNo", "1002", "employeeName", "Bob", "uuid", "bob-device")
                .getAsJsonObject("data").getAsJsonObject("user").get("mobile").getAsString();
        server.call("/sdk.leia.ps.conference.enter.do", "employeeNo", "1002", "name", "Bob", "id", String.valueOf(id));

        Intent inCall = started(CallingActivity.class);
        assertEquals(1, inCall.getIntExtra("call_type", -1));
        assertEquals(new ArrayList<>(Collections.singletonList(bob)), inCall.getStringArrayListExtra("call_id_list"));
        CallingActivity calling = open(Robolectric.buildActivity(CallingActivity.class, inCall));
        // the calling screen calls Bob through the engine; his device answers
        assertTrue(waitFor(() -> !MiriRenPS.Companion.conferenceConfigOf().getMSessionId().isEmpty()));
        assertTrue(EngineNetwork.remoteUser(MiriRenPS.Companion.conferenceConfigOf().getMSessionId(), bob, true));
        assertTrue(HiLeiPSKit.getState() + "", waitFor(() -> HiLeiPSKit.getState() == PSState.CallerConferenceTalking));
        return calling;
    }

    @Test
    public void aCallFromTheMakingCallScreenReachesTheCallingScreenAndIsAnswered() throws Exception {
        CallingActivity calling = callAnswered();
        RecyclerView voices = calling.findViewById(R.id.rv_audio_user);
        // a member heard but not seen (talking, mic open, no video) has a row among the voices
        ((AudioUserAdapter) voices.getAdapter()).addAvatar(Entity.ChannelUserStateInfo.newBuilder()
                .setUserID("101009").setSessionState(4).setIsMicOpen(true).build(), new MemberRes());
        assertTrue(waitFor(() -> voices.getChildCount() == 1));
        // hang-up ends the session: the SDK's call ends, and its users leave the list of voices
        calling.findViewById(R.id.btn_hangup).performClick();
        assertTrue(HiLeiPSKit.getState() + "", waitFor(() -> HiLeiPSKit.getState() == PSState.MainRunning));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no voice row stays", 0, voices.getChildCount());
    }

    /** In the call: the camera opens with the mic open and its frames reach the RTC stand-in; it switches to the front; the mic button mutes. */
    @Test
    public void inTheCallCameraWithTheMicOpenAndMute() throws Exception {
        CallingActivity calling = callAnswered();
        assertTrue(waitFor(() -> MiriRenPS.Companion.callingStateOf().isMicOpen()));
        calling.findViewById(R.id.btn_opencamera).performClick();
        assertTrue(waitFor(() -> MiriRenPS.Companion.callingStateOf().isCameraOpen()));
        LeiaRtcEngine rtc = LeiaRtcHelper.getInstance().getRtcEngine();
        NativeCameraEngine cam = (NativeCameraEngine) MediaEngineHolder.getInstance().getCameraEngine();
        Camera camera = ReflectionHelpers.getField(cam, "camera");
        byte[] frame = new byte[cam.getPreViewWidth() * cam.getPreViewHeight() * 3 / 2];
        long sent = rtc.getSentVideoFrames();
        for (int i = 0; i < 10_000 && rtc.getSentVideoFrames() == sent; i++) {
            RenderThreads.pushAndAwait(RenderThreads.current(), () -> shadowOf(camera).invokePreviewCallback(frame));
        }
        assertTrue("frames reach the RTC engine", rtc.getSentVideoFrames() > sent);
        assertEquals(android.view.View.VISIBLE, calling.findViewById(R.id.btn_reverse_camera).getVisibility());
        calling.findViewById(R.id.btn_reverse_camera).performClick();
        assertTrue(waitFor(() -> MiriRenPS.Companion.callingStateOf().isFrontCamera()));

        String self = MiriRenPS.Companion.conferenceConfigOf().getSelfUserId();
        calling.findViewById(R.id.btn_mic).performClick();
        assertTrue(waitFor(() -> !MiriRenPS.Companion.callingStateOf().isMicOpen()));
        assertTrue(LeiaBoxEngine.getInstance().callManager().getCurCallSession().getChannelUserData().getChannelUserArrayList()
                .stream().anyMatch(u -> u.getUserID().equals(self) && !u.getIsMicOpen()));
    }

    /** Ann joins Eve's running conference by its code: the join screen takes it, the calling screen talks. */
    @Test
    public void aJoinByCodeReachesTheCallingScreenAndTalks() throws Exception {
        server.call("/sdk.leia.account.apply.do", "employeeNo", "1005", "employeeName", "Eve", "uuid", "eve-device");
        String id = server.call("/sdk.leia.ps.conference.apply.do", "employeeNo", "1005", "name", "Eve", "uuid", "eve-device")
                .getAsJsonObject("data").getAsJsonObject("conference").get("id").getAsString();
        server.call("/sdk.leia.ps.conference.leia.start.do", "id", id, "employeeNo", "1005", "channelID", "room-" + id, "channelKey", "9");
        String code = server.call("/sdk.leia.ps.conference.detail.do", "id", id).getAsJsonObject("data").get("code").getAsString();
        HiLeiPSKit.joinConference(code, () -> Unit.INSTANCE, e -> { throw new AssertionError(e); });
        JoinMeetingActivity join = open(Robolectric.buildActivity(JoinMeetingActivity.class, started(JoinMeetingActivity.class)));
        // the holder's name is shown once the avatar request answers
        TextView holder = join.findViewById(R.id.txt_contact_name);
        assertTrue(holder.getText() + "", waitFor(() -> holder.getText().toString().equals("Eve")));
        // the avatar's slide-in ends: the user joins
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        open(Robolectric.buildActivity(CallingActivity.class, started(CallingActivity.class)));
        assertTrue(HiLeiPSKit.getState() + "", waitFor(() -> HiLeiPSKit.getState() == PSState.JoinMeetingTalking));
    }

    /** On the detail page Ann invites Cid and Dee from the contact picker: both become the conference's members and are rung. */
    @Test
    public void twoUsersInvitedIntoTheCallBecomeItsMembers() throws Exception {
        CallingActivity calling = callAnswered();
        calling.findViewById(R.id.btn_members).performClick();
        calling.findViewById(R.id.btn_invite).performClick();
        Intent pick = started(MultiSelectContactActivity.class);
        MultiSelectContactActivity picker = open(Robolectric.buildActivity(MultiSelectContactActivity.class, pick));
        RecyclerView contacts = picker.findViewById(R.id.create_group_rvContacts);
        for (String name : new String[]{"Cid", "Dee"}) {
            assertTrue(name, waitFor(() -> row(contacts, name) != null));
            row(contacts, name).performClick();
        }
        picker.findViewById(R.id.create_group_confirm_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(calling).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        String id = String.valueOf(MiriRenPS.Companion.conferenceIdOf());
        assertTrue(waitFor(() -> server.call("/sdk.leia.ps.conference.detail.do", "id", id).getAsJsonObject("data").getAsJsonArray("members").size() == 4));
        for (String no : new String[]{"1003", "1004"}) {
            assertEquals(id, server.call("/sdk.leia.ps.conference.sniff.do", "employeeNo", no).getAsJsonObject("data")
                    .getAsJsonArray("wanted").get(0).getAsJsonObject().get("id").getAsString());
        }
    }

    /** On the detail page Bob, talking, has his row among the active members with his media; the rows go when the list is emptied. */
    @Test
    public void theDetailPageListsTheActiveMembers() throws Exception {
        CallingActivity calling = callAnswered();
        calling.findViewById(R.id.btn_members).performClick();
        RecyclerView active = calling.findViewById(R.id.rv_avatar_active);
        assertTrue(waitFor(() -> !MiriRenPS.Companion.conferenceConfigOf().getMTotalCallList().isEmpty()));
        calling.joinChannelUserStateDataObserver(Entity.ChannelUserStateInfo.newBuilder().setUserID(bob)
                .setSessionState(4).setIsVideoOpen(true).setIsMicOpen(true).build(), true);
        assertTrue(waitFor(() -> active.getChildCount() == 1));
        ImageView media = active.getChildAt(0).findViewById(R.id.img_media);
        assertEquals(R.drawable.icon_video, shadowOf(media.getDrawable()).getCreatedFromResId());
        // his camera and mic go off: his row shows him silent, no longer with video
        calling.joinChannelUserStateDataObserver(Entity.ChannelUserStateInfo.newBuilder().setUserID(bob).setSessionState(4).build(), true);
        shadowOf(Looper.getMainLooper()).idle();
        media = active.getChildAt(0).findViewById(R.id.img_media);
        assertEquals(R.drawable.icon_voice_silence, shadowOf(media.getDrawable()).getCreatedFromResId());
        ((VideoUserAdapter) active.getAdapter()).removeAllAvatar();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no member row stays", 0, active.getChildCount());
    }

    /** The row of the contact list showing this name, once laid out. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_select_contact_name);
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * In the call Ann chooses her video (a double tap shows it full screen) and turns SLAM marking on
     * from its button: the slam view shows, her engine's SLAM runs and takes her arrow and Bob's. She
     * ends it from the slam view and opens the board from its button: her stroke and Bob's are drawn.
     */
    @Test
    public void inTheCallSlamMarksAndBoardStrokes() throws Exception {
        CallingActivity calling = callAnswered();
        String self = MiriRenPS.Companion.conferenceConfigOf().getSelfUserId();
        String session = MiriRenPS.Companion.conferenceConfigOf().getMSessionId();
        calling.findViewById(R.id.btn_opencamera).performClick();
        assertTrue(waitFor(() -> MiriRenPS.Companion.callingStateOf().isCameraOpen()));
        View own = ownVideo(calling.findViewById(R.id.rv_grid_video));
        for (int i = 0; i < 4; i++) touch(own, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 10);
        calling.findViewById(R.id.btn_slam).performClick();
        SlamLayout slam = calling.findViewById(R.id.rl_slam);
        assertTrue(waitFor(() -> slam.getVisibility() == View.VISIBLE));
        // the camera's frames (with texture) let the engine's SLAM make its map, then the marks come
        VSlamEngine engine = ReflectionHelpers.getField(MediaEngineHolder.getInstance(), "vSlamEngine");
        Camera camera = ReflectionHelpers.getField(MediaEngineHolder.getInstance().getCameraEngine(), "camera");
        byte[] frame = new byte[1280 * 720 * 3 / 2];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) (i % 7 * 40);
        Runnable shot = () -> RenderThreads.pushAndAwait(RenderThreads.current(), () -> shadowOf(camera).invokePreviewCallback(frame));
        for (int i = 0; i < 100 && engine.slamInfo.state[0] != 2; i++) shot.run();
        touch(slam, MotionEvent.ACTION_DOWN, 50, 50);
        touch(slam, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(EngineNetwork.remoteSlamMark(session, Sync.CSync.SlamMarkNotify.newBuilder().setControlUserId(bob)
                .setBeControlUserId(self).setPosX(0.3f).setPosY(0.3f).setTag(bob + "0").build().toByteArray()));
        assertTrue(waitFor(() -> engine.arData.markerMap.containsKey(bob)));
        shot.run();
        assertEquals(2, engine.slamInfo.markers.size());
        assertTrue(engine.slamInfo.markers.stream().anyMatch(m -> m.tag.equals(bob + "0")));
        calling.findViewById(R.id.btn_guide_close).performClick();
        assertTrue(waitFor(() -> slam.getVisibility() == View.GONE));

        calling.findViewById(R.id.btn_mark).performClick();
        GraffitiLayout board = calling.findViewById(R.id.rl_graffiti);
        assertTrue(waitFor(() -> board.getVisibility() == View.VISIBLE));
        touch(board, MotionEvent.ACTION_DOWN, 100, 40);
        touch(board, MotionEvent.ACTION_MOVE, 100, 100);
        touch(board, MotionEvent.ACTION_MOVE, 100, 160);
        touch(board, MotionEvent.ACTION_UP, 100, 160);
        assertTrue(EngineNetwork.remoteDraw(session, Sync.CSync.DrawDataWebNotify.newBuilder().setControlUserId(bob)
                .setColour(0xff00ff00).setWidth(6).addPosX(0.1f).addPosX(0.9f).addPosY(0.8f).addPosY(0.8f).build().toByteArray()));
        shadowOf(Looper.getMainLooper()).idle();
        // the strokes drawn on the board's picture: hers (red) and Bob's
        ShadowLegacyCanvas drawn = Shadow.extract(ReflectionHelpers.getField(board, "mCanvas"));
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) colours.add(drawn.getDrawnPathPaint(i).getColor());
        assertTrue(colours + "", colours.contains(0xffeb5841) && colours.contains(0xff00ff00));
    }

    private static View ownVideo(View v) {
        if (v instanceof LeiaRtcLocalRenderView) return (View) v.getParent();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = ownVideo(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
    }
}
