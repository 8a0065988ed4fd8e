package com.miriren.common.enginer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miriren.common.entity.MessageCallback;
import com.miriren.common.entity.proto.EntityOuterClass;
import com.miriren.common.entity.proto.Enums;
import com.miriren.common.manager.CallSession;
import com.miriren.common.manager.IMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The call engine through its managers: account, IM, a call's session and its users. */
@RunWith(RobolectricTestRunner.class)
public class LeiaBoxEngineTest {
    private final List<Integer> codes = new ArrayList<>();
    private final MessageCallback callback = (code, data) -> codes.add(code);
    private LeiaBoxEngine engine;

    @Before
    public void setUp() {
        engine = LeiaBoxEngine.getInstance();
        assertTrue(engine.initialize("/tmp/miriren", Enums.DeviceType.ANDROIDOS, "Robolectric", "15", "1.0"));
        engine.addMessageCallback(callback);
    }

    @After
    public void tearDown() {
        engine.removeMessageCallback(callback);
        engine.accountManager().logout();
        engine.uninitialize();
    }

    @Test
    public void loginConnectsImAndACallRunsItsSession() {
        assertEquals("", engine.callManager().call(Enums.SessionSource.SESSION_CONFERENCE, "", new String[]{"bob"}));
        engine.accountManager().login("alice", "pw");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(1), codes.get(0));
        assertEquals("alice", engine.accountManager().getUserInfo().getUserID());
        assertEquals(IMManager.IMState.IM_CONNECTED_STATE, engine.imManager().getIMState());

        String sessionId = engine.callManager().call(Enums.SessionSource.SESSION_CONFERENCE, "", new String[]{"bob"});
        CallSession session = engine.callManager().getCurCallSession();
        assertEquals(sessionId, session.getSessionId());
        assertEquals(Enums.CallType.OUTGOING, session.getCallType());
        assertEquals(Enums.CallSessionState.SESSION_WAIT_FOR_ANSWER, session.getSessionState());

        assertTrue(EngineNetwork.remoteUser(sessionId, "bob", true));
        assertEquals(Enums.CallSessionState.SESSION_TALKING, session.getSessionState());
        EntityOuterClass.Entity.ChannelUserData users = session.getChannelUserData();
        assertEquals(2, users.getChannelUserArrayCount());
        assertEquals(0, session.switchMic("alice", false));
        assertFalse(session.getChannelUserStateInfo("alice").getIsMicOpen());

        assertTrue(engine.callManager().hangup(sessionId));
        assertNull(engine.callManager().getCurCallSession());
        assertFalse(engine.callManager().hangup(sessionId));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(codes.contains(60) && codes.contains(61) && codes.contains(62) && codes.contains(63));
    }

    @Test
    public void anIncomingCallIsAcceptedOnce() {
        engine.accountManager().login("carol", "pw");
        String sessionId = EngineNetwork.incomingCall("room-9", 4321, "dave");
        assertNotNull(sessionId);
        CallSession session = engine.callManager().getSessionById(sessionId);
        assertEquals(Enums.CallType.INCOMING, session.getCallType());
        assertEquals("dave", session.getCallerId());
        assertEquals(4321, session.getRoomKey());
        assertTrue(engine.callManager().accept(sessionId, true));
        assertFalse(engine.callManager().accept(sessionId, true));
        assertEquals(Enums.CallSessionState.SESSION_TALKING, engine.callManager().getCurCallSession().getSessionState());
    }
}
