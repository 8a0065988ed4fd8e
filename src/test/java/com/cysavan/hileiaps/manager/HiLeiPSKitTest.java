package com.cysavan.hileiaps.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cysavan.hileiaps.manager.data.Caller;
import com.cysavan.hileiaps.manager.enums.PSState;
import com.cysavan.hileiaps.navigation.NavigatorEngine;
import com.cysavan.hileiaps.net.model.MarkEntity;
import com.cysavan.hileiaps.server.AssistServer;
import com.cysavan.hileiaps.service.KeepSDKService;
import com.google.gson.JsonObject;
import com.cysavan.publiclib.utils.LeiaBoxUtils;
import com.miriren.common.enginer.LeiaBoxEngine;
import com.miriren.common.entity.proto.Enums;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** The SDK's facade (HiLeiPSKit) as the host app drives it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HiLeiPSKitTest {
    static AssistServer server;
    static int port;
    Activity activity;
    ServiceController<KeepSDKService> keep;
    ServiceController<com.cysavan.hileiaps.service.CallingMessageService> messages;
    final Screens screens = new Screens();

    /** The host's call screens: what each does with the SDK's state once it is shown. */
    static class Screens implements NavigatorEngine {
        final ArrayList<String> called = new ArrayList<>();

        private static void setState(PSState s) {
            MiriRenPS.getInstance().setState(s);
        }

        // the making-call screen starts the call once its entry animation is over
        @Override public void navigateToMakingCall(Activity a, ArrayList<Caller> callers) { setState(PSState.CallerLeiaAccountApply); }
        // the calling screen joins the channel of the users called (the media engine)
        @Override public void navigateToInCall(Activity a, ArrayList<String> ids) { called.addAll(ids); setState(PSState.CallerConferenceJoinChannelSucceeded); }
        // the calling screen joins the channel it is given or the session it accepted (CallingDataManager)
        @Override public void navigateToInCallByChannelId(Activity a, String channelId, int type) { post(Screens::joined); }
        @Override public void navigateToInComingCall(Activity a) { post(Screens::joined); }
        // the coming-call and join screens: the user answers
        @Override public void navigateToComingCall(Activity a) { post(() -> setState(PSState.CalleeConferenceComing)); }
        @Override public void navigateToJoinMeeting(Activity a) { post(() -> setState(PSState.CalleeConferenceComing)); }

        private static void post(Runnable r) {
            new android.os.Handler(Looper.getMainLooper()).post(r);
        }

        private static void joined() {
            PSState s = MiriRenPS.Companion.stateOf();
            if (s == PSState.CalleeConferenceWaitingJoinChannel) setState(PSState.CalleeConferenceJoinChannelSucceeded);
            else if (s == PSState.JoinMeetingWaitingJoinChannel) setState(PSState.JoinMeetingLaunchLeiaTalkSucceeded);
        }
        @Override public void navigateToContact(Activity a) { }
        @Override public void navigateServiceToInCall(Context c) { }
        @Override public void navigationToRecording(Activity a) { }
        @Override public void navigationToRecordingList(Activity a) { }
        @Override public void navigationToVideoPlayer(Activity a, long id, String path, ArrayList<MarkEntity> marks, boolean net) { }
        @Override public void navigationToQRCode(Activity a) { }
        @Override public Activity isMakingCallActivityExistsInStack() { return null; }
        @Override public Activity isComingCallActivityExistsInStack() { return null; }
        @Override public Activity isJoinMeetingActivityExistsInStack() { return null; }
        @Override public Activity isCallingActivityExistsInStack() { return null; }
    }

    @BeforeClass
    public static void startServer() {
        server = new AssistServer();
        port = server.start(0);
        server.addApp("ps-demo", "ps-secret");
        server.addUser("1001", "Ann", "pw-ann");
        server.addUser("1002", "Bob", "pw-bob");
        server.addUser("1003", "Cid", "pw-cid");
    }

    public static boolean waitFor(BooleanSupplier check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return check.getAsBoolean();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("hileiaps.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        // the host's library provider initializes the engine
        LeiaBoxEngine.getInstance().initialize(app.getFilesDir().getAbsolutePath(), Enums.DeviceType.ANDROIDOS, "robo", "35", "1.0");
        // an SDK another class left installed is undone first, with this application as its context
        if (MiriRenPSReal.INSTANCE.isInit()) {
            LeiaBoxUtils.init(app);
            HiLeiPSKit.unit();
        }
        new HiLeiPSKit.Builder(app)
                .serverUrl("127.0.0.1", String.valueOf(port), "30177", "http")
                .appKeyAndSecret("ps-demo", "ps-secret")
                .customNavigatorEngine(screens)
                .build();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        HiLeiPSKit.stop();
        shadowOf(Looper.getMainLooper()).idle();
        if (keep != null) keep.destroy();
        if (messages != null) messages.destroy();
    }

    /** start: binds the user by password and runs; the keep-alive service it starts is run as Android would. */
    private void startAs(String user, String password) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        HiLeiPSKit.start(activity, new Caller("", "", user, password, ""),
                () -> { result.set("ok"); return Unit.INSTANCE; }, e -> { result.set(e); return Unit.INSTANCE; });
        assertTrue(result.get() + " " + HiLeiPSKit.getState(), waitFor(() -> result.get() != null && HiLeiPSKit.getState() == PSState.MainRunning));
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(KeepSDKService.class.getName())) {
                keep = Robolectric.buildService(KeepSDKService.class, service).create().startCommand(0, 1);
            } else if (service.getComponent().getClassName().equals(com.cysavan.hileiaps.service.CallingMessageService.class.getName())) {
                messages = Robolectric.buildService(com.cysavan.hileiaps.service.CallingMessageService.class, service).create().startCommand(0, 1);
            }
        }
        assertNotNull(keep);
    }

    @Test
    public void startBindsByPasswordAndRefusesAWrongOne() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        HiLeiPSKit.start(activity, new Caller("", "", "1001", "wrong", ""),
                () -> { result.set("ok"); return Unit.INSTANCE; }, e -> { result.set(e); return Unit.INSTANCE; });
        assertTrue(waitFor(() -> result.get() != null));
        assertTrue(result.get() instanceof Exception);
        HiLeiPSKit.stop();

        startAs("1001", "pw-ann");
        assertEquals("Ann", MiriRenPS.getInstance().getCurrentUser().getName());
        assertTrue(!HiLeiPSKit.getSDKConfig().getToken().isEmpty());
    }

    @Test
    public void bindByNameSignsInTheGivenUser() throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        MiriRenPS.getInstance().bindByName("1002", "Bob",
                c -> { result.set(c); return Unit.INSTANCE; }, e -> { result.set(e); return Unit.INSTANCE; });
        assertTrue(waitFor(() -> result.get() != null));
        assertTrue(String.valueOf(result.get()), result.get() instanceof com.cysavan.hileiaps.net.model.ContactResponse);
        assertEquals("1002", ((com.cysavan.hileiaps.net.model.ContactResponse) result.get()).getNo());
    }

    @Test
    public void callerCallsTalksAndEnds() throws InterruptedException {
        startAs("1001", "pw-ann");
        AtomicReference<Object> result = new AtomicReference<>();
        HiLeiPSKit.callCreate(Collections.singletonList(new Caller("1002", "Bob", "", "", "")), "order-7", "", "", null, false, 100,
                () -> { result.set("ok"); return Unit.INSTANCE; }, e -> { result.set(e); return Unit.INSTANCE; });
        assertEquals("ok", result.get());
        // account applied, engine login, conference applied, Bob invited
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.CallerConferenceWaitingMember));
        int id = MiriRenPS.Companion.conferenceIdOf();
        JsonObject detail = server.call("/sdk.leia.ps.conference.detail.do", "id", String.valueOf(id)).getAsJsonObject("data");
        assertEquals("order-7", detail.get("userData1").getAsString());
        assertEquals(2, detail.getAsJsonArray("members").size());

        // Bob's device takes an engine account and enters the conference
        String bob = server.call("/sdk.leia.account.apply.do", "employeeNo", "1002", "employeeName", "Bob", "uuid", "bob-device")
                .getAsJsonObject("data").getAsJsonObject("user").get("mobile").getAsString();
        assertEquals(0, server.call("/sdk.leia.ps.conference.enter.do", "employeeNo", "1002", "name", "Bob", "id", String.valueOf(id)).get("retCode").getAsInt());
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.CallerConferenceTalking));
        assertEquals(Collections.singletonList(bob), screens.called);
        assertTrue(HiLeiPSKit.isInCalling());
        assertEquals(2, server.call("/sdk.leia.ps.conference.state.do", "id", String.valueOf(id)).getAsJsonObject("data")
                .getAsJsonObject("conference").get("state").getAsInt());

        // the call window keeps a meeting tag; the calling screen hangs up
        com.cysavan.hileiaps.net.model.MeetingTagEntity tags = new com.cysavan.hileiaps.net.model.MeetingTagEntity();
        tags.getTags().add(new com.cysavan.hileiaps.net.model.TagEntity("system", "valve", "", "1001", "Ann", "00:00:12", "", null, ""));
        com.cysavan.publiclib.utils.SpKeyUtil.getInstance().setMeetingContent(com.cysavan.publiclib.utils.GsonUtils.toJson(tags));
        MiriRenPS.getInstance().setState(PSState.CallerConferenceEndTalking);
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.MainRunning));
        detail = server.call("/sdk.leia.ps.conference.detail.do", "id", String.valueOf(id)).getAsJsonObject("data");
        assertEquals(3, detail.get("state").getAsInt());
        assertTrue(!detail.getAsJsonArray("members").get(0).getAsJsonObject().get("exitTime").getAsString().isEmpty());
        // Ann's engine account was given back; the meeting's tag was sent
        assertEquals(1002, server.call("/sdk.leia.account.keep.do", "employeeNo", "1001").get("retCode").getAsInt());
        assertTrue(waitFor(() -> server.call("/hitag/sdk.target.search.do", "targetID", String.valueOf(id)).getAsJsonObject("data").get("total").getAsInt() == 1));
        assertEquals("", com.cysavan.publiclib.utils.SpKeyUtil.getInstance().getMeetingContent());
    }

    @Test
    public void aRefusedCallIsCancelled() throws InterruptedException {
        startAs("1001", "pw-ann");
        HiLeiPSKit.callCreate(Collections.singletonList(new Caller("1002", "Bob", "", "", "")), "", "", "", null, false, 100,
                () -> Unit.INSTANCE, e -> Unit.INSTANCE);
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.CallerConferenceWaitingMember));
        String id = String.valueOf(MiriRenPS.Companion.conferenceIdOf());
        // Bob refuses on his coming-call screen
        server.call("/sdk.leia.ps.conference.cancel.do", "id", id, "employeeNo", "1002", "name", "Bob", "reason", "3");
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.MainRunning));
        JsonObject detail = server.call("/sdk.leia.ps.conference.detail.do", "id", id).getAsJsonObject("data");
        assertEquals(5, detail.get("state").getAsInt());
        assertEquals(6, member(id, "1001").get("state").getAsInt());
        assertEquals(1002, server.call("/sdk.leia.account.keep.do", "employeeNo", "1001").get("retCode").getAsInt());
    }

    private static <T> T await(java.util.function.Consumer<AtomicReference<T>> call) throws InterruptedException {
        AtomicReference<T> ref = new AtomicReference<>();
        call.accept(ref);
        assertTrue(waitFor(() -> ref.get() != null));
        return ref.get();
    }

    @Test
    public void schedulesAreCreatedChangedAndListed() throws InterruptedException {
        startAs("1001", "pw-ann");
        ArrayList<Caller> members = new ArrayList<>(Collections.singletonList(new Caller("1002", "Bob", "", "", "")));
        int id = (int) this.<com.cysavan.hileiaps.net.model.ScheduleCreateResponse>await(r -> MiriRenPSScheduleKit.scheduleCreate(
                "meeting", "Pump check", "", "2026-12-20 09:00:00", 30, "1001", "Ann", members,
                res -> { r.set(res); return Unit.INSTANCE; }, e -> { throw new AssertionError(e.getErrorMsg()); })).getId();
        Object done = await(r -> MiriRenPSScheduleKit.scheduleAddMember(id, "1003", "Cid",
                () -> { r.set("ok"); return Unit.INSTANCE; }, e -> { r.set(e.getErrCode() + " " + e.getErrorMsg()); return Unit.INSTANCE; }));
        assertEquals("ok", done);
        com.cysavan.hileiaps.net.model.ScheduleDetailResponse detail = await(r -> MiriRenPSScheduleKit.scheduleDetail(id,
                res -> { r.set(res); return Unit.INSTANCE; }, e -> { throw new AssertionError(e.getErrorMsg()); }));
        assertEquals(3, detail.getMembers().size());
        assertEquals("Cid", detail.getMembers().get(2).getMemberName());
        done = await(r -> MiriRenPSScheduleKit.scheduleDeleteMember(id, "1003",
                () -> { r.set("ok"); return Unit.INSTANCE; }, e -> { r.set(e.getErrCode() + " " + e.getErrorMsg()); return Unit.INSTANCE; }));
        assertEquals("ok", done);
        // only a running schedule can be finished
        done = await(r -> MiriRenPSScheduleKit.scheduleFinish(id,
                () -> { r.set("ok"); return Unit.INSTANCE; }, e -> { r.set(e.getErrCode()); return Unit.INSTANCE; }));
        assertEquals(1003, done);
        await(r -> MiriRenPSScheduleKit.scheduleStart(id, () -> { r.set("ok"); return Unit.INSTANCE; }, e -> { r.set(e.getErrCode() + " " + e.getErrorMsg()); return Unit.INSTANCE; }));
        com.cysavan.hileiaps.net.model.ApiPagerResponse<ArrayList<com.cysavan.hileiaps.net.model.ScheduleItem>> recent = await(r ->
                MiriRenPSScheduleKit.scheduleRecentItems(0, res -> { r.set(res); return Unit.INSTANCE; }, e -> { throw new AssertionError(e.getErrorMsg()); }));
        assertEquals(1, recent.getTotal());
        assertEquals(1, recent.getItems().get(0).getState());
        await(r -> MiriRenPSScheduleKit.scheduleFinish(id, () -> { r.set("ok"); return Unit.INSTANCE; }, e -> { r.set(e.getErrCode() + " " + e.getErrorMsg()); return Unit.INSTANCE; }));
        recent = await(r -> MiriRenPSScheduleKit.scheduleRecentItems(0, res -> { r.set(res); return Unit.INSTANCE; }, e -> { throw new AssertionError(e.getErrorMsg()); }));
        assertEquals(0, recent.getTotal());
    }

    @Test
    public void aRecordWithMarksIsUploadedInSlices() throws Exception {
        startAs("1001", "pw-ann");
        java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "rec-1.mp4");
        byte[] bytes = new byte[6 * 1024 * 1024 + 123];
        new java.util.Random().nextBytes(bytes);
        java.nio.file.Files.write(video.toPath(), bytes);
        com.cysavan.hileiaps.database.entity.RecordEntity record = new com.cysavan.hileiaps.database.entity.RecordEntity();
        record.setCreater("1001");
        record.setCreaterName("Ann");
        record.setTitle("Pump check");
        record.setLocalVideoFilePath(video.getPath());
        com.cysavan.hileiaps.database.utils.RecordDataUtils records = com.cysavan.hileiaps.database.utils.RecordDataUtils.INSTANCE;
        long id = kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> records.createNewRecord(record, cont));
        record.setId(id);
        for (String title : new String[]{"valve", "leak"}) {
            com.cysavan.hileiaps.database.entity.MarkEntity mark = new com.cysavan.hileiaps.database.entity.MarkEntity();
            mark.setMarkedRecordId(id);
            mark.setTitle(title);
            mark.setCreater("1001");
            kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> records.insertMark(mark, cont));
        }
        assertEquals(2, records.queryMarkListByRecordId(id).size());

        com.cysavan.hileiaps.service.RecordUploadService.INSTANCE.startUpload(RuntimeEnvironment.getApplication(), record);
        // uploaded and marked on the server, then the local record and its marks are dropped
        assertTrue(waitFor(() -> records.getRecordById(id) == null));
        assertTrue(java.util.Arrays.equals(bytes, server.uploadedFile(com.cysavan.hileiaps.server.AssistServer.md5Hex(bytes))));
        JsonObject target = server.call("/hitag/sdk.target.search.do", "creater", "1001", "title", "Pump check").getAsJsonObject("data")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("Pump check", target.get("title").getAsString());
        assertEquals(2, target.get("markCount").getAsInt());
        assertEquals(0, records.queryMarkListByRecordId(id).size());
    }

    private static JsonObject member(String id, String no) {
        for (com.google.gson.JsonElement m : server.call("/sdk.leia.ps.conference.detail.do", "id", id).getAsJsonObject("data").getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("memberID").getAsString().equals(no)) return m.getAsJsonObject();
        }
        return null;
    }

    /** Bob's device: a conference with its engine account, and Ann invited when given. */
    private static String bobsConference(boolean inviteAnn) {
        server.call("/sdk.leia.account.apply.do", "employeeNo", "1002", "employeeName", "Bob", "uuid", "bob-device");
        JsonObject conf = server.call("/sdk.leia.ps.conference.apply.do", "employeeNo", "1002", "name", "Bob", "uuid", "bob-device")
                .getAsJsonObject("data").getAsJsonObject("conference");
        String id = conf.get("id").getAsString();
        if (inviteAnn) server.call("/sdk.leia.ps.conference.members.add.do", "id", id, "employeeNo", "1002", "memberNos", "1001", "members", "{\"1001\":\"Ann\"}");
        return id;
    }

    private static void bobEnds(String id) {
        server.call("/sdk.leia.ps.conference.leia.stop.do", "id", id, "employeeNo", "1002");
        server.call("/sdk.leia.ps.conference.exit.do", "id", id, "employeeNo", "1002");
        server.call("/sdk.leia.account.free.do", "employeeNo", "1002");
    }

    @Test
    public void calleeAnswersTalksAndEnds() throws InterruptedException {
        startAs("1001", "pw-ann");
        String id = bobsConference(true);
        // Ann's keep-alive finds the call; she answers, takes an engine account, logs in and enters
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.CalleeConferenceWaitJoinConference));
        assertEquals(2, member(id, "1001").get("state").getAsInt());
        // Bob's engine calls Ann's account, then Bob starts the conference's channel
        assertNotNull(com.miriren.common.enginer.EngineNetwork.incomingCall("room-" + id, 7, "101002"));
        server.call("/sdk.leia.ps.conference.leia.start.do", "id", id, "employeeNo", "1002", "channelID", "room-" + id, "channelKey", "7");
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.CalleeConferenceTalking));
        assertTrue(HiLeiPSKit.isInCalling());
        // the calling message service hands the session's users to the call screen
        ArrayList<String> quitted = new ArrayList<>();
        com.cysavan.publiclib.livedatabus.LiveDataBus.<com.miriren.common.entity.proto.EntityOuterClass.Entity.ChannelUserStateInfo>get("call_user_quited")
                .observeForever(u -> quitted.add(u.getUserID()));
        assertTrue(com.miriren.common.enginer.EngineNetwork.remoteUser(MiriRenPS.Companion.conferenceConfigOf().getMSessionId(), "101002", false));
        assertTrue(waitFor(() -> quitted.contains("101002")));

        bobEnds(id);
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.MainRunning));
        assertTrue(!member(id, "1001").get("exitTime").getAsString().isEmpty());
        assertEquals(4, server.call("/sdk.leia.ps.conference.detail.do", "id", id).getAsJsonObject("data").get("state").getAsInt());
        assertEquals(1002, server.call("/sdk.leia.account.keep.do", "employeeNo", "1001").get("retCode").getAsInt());
    }

    @Test
    public void joinByCodeTalksAndAWrongCodeFails() throws InterruptedException {
        startAs("1001", "pw-ann");
        Object failed = await(r -> HiLeiPSKit.joinConference("999999", () -> { r.set("ok"); return Unit.INSTANCE; }, e -> { r.set(e.getMessage()); return Unit.INSTANCE; }));
        assertEquals("no conference with this code", failed);

        String id = bobsConference(false);
        server.call("/sdk.leia.ps.conference.leia.start.do", "id", id, "employeeNo", "1002", "channelID", "room-" + id, "channelKey", "9");
        String code = server.call("/sdk.leia.ps.conference.detail.do", "id", id).getAsJsonObject("data").get("code").getAsString();
        Object joined = await(r -> HiLeiPSKit.joinConference(code, () -> { r.set("ok"); return Unit.INSTANCE; }, e -> { r.set(e); return Unit.INSTANCE; }));
        assertEquals("ok", joined);
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.JoinMeetingTalking));
        assertEquals(2, member(id, "1001").get("state").getAsInt());

        bobEnds(id);
        assertTrue(waitFor(() -> HiLeiPSKit.getState() == PSState.MainRunning));
        assertTrue(!member(id, "1001").get("exitTime").getAsString().isEmpty());
    }
}
