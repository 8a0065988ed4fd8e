/*
 * Forwards call control to native code: starting calls, joining conferences, inviting, accepting,
 * refusing, hanging up, and setting timeouts. Session lookups get a native pointer back. A nonzero
 * pointer is stored into the single CallSession this manager owns, and that same object is
 * returned, so each successful lookup retargets every reference handed out earlier. SessionSource
 * arguments are sent as their protobuf number, and the channel list is decoded from protobuf
 * bytes.
 */
package com.miriren.common.manager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriren.common.entity.proto.EntityOuterClass;
import com.miriren.common.entity.proto.Enums;

public class CallManager {

    /**
     * Shared by all three lookup methods. It is never replaced, only repointed through setPtr, so
     * a session held across another lookup may now act on a different native session.
     */
    private CallSession callSession = new CallSession();

    public String getSelfUserId() {
        return nativeGetSelfUserId();
    }

    /**
     * A zero pointer yields null and leaves the shared session pointing at whatever it held
     * before.
     */
    public CallSession getCurCallSession() {
        long cPtr = nativeGetCallSession();
        if (cPtr != 0) {
            callSession.setPtr(cPtr);
            return callSession;
        }
        return null;
    }

    public boolean isBusy() {
        return nativeIsBusy();
    }

    /**
     * Same rebinding as getCurCallSession, keyed by session id instead of the current call.
     */
    public CallSession getSessionById(String sessionId) {
        long cPtr = nativeGetSessionById(sessionId);
        if (cPtr != 0) {
            callSession.setPtr(cPtr);
            return callSession;
        }
        return null;
    }

    /**
     * Same rebinding again, keyed by room id.
     */
    public CallSession getSessionByRoomId(String roomId) {
        long cPtr = nativeGetSessionByRoomId(roomId);
        if (cPtr != 0) {
            callSession.setPtr(cPtr);
            return callSession;
        }
        return null;
    }

    public String getRoomId() {
        return nativeGetRoomId();
    }

    /**
     * The three timing setters pass their int straight through with no range check, so zero or
     * negative values reach native code as given.
     */
    public void setCallTimeOut(int outTime) {
        nativeSetCallTimeOut(outTime);
    }

    public void setInviteTimeOut(int outTime) {
        nativeSetInviteTimeOut(outTime);
    }

    public void setTickTimeDuration(int outTime) {
        nativeSetTickTimeDuration(outTime);
    }

    /**
     * Uses getNumber(), the protobuf enum number, not ordinal(). The value sent therefore follows
     * the enum's proto definition rather than Java declaration order.
     */
    public String call(Enums.SessionSource sessionSource, String userId, String[] otherIds) {
        return nativeCall(sessionSource.getNumber(), userId, otherIds);
    }

    /**
     * Source number, conference id, password, timeout and user ids go to native code in that
     * order, and the native string result is returned unchanged.
     */
    public String joinAndInvite(Enums.SessionSource sessionSource, String conferenceId
            , String password, int timeout, String[] userIds) {
        return nativeJoinAndInvite(sessionSource.getNumber(), conferenceId, password, timeout, userIds);
    }

    public boolean invite(String sessionId, String[] userIds) {
        return nativeInvite(sessionId, userIds);
    }

    public boolean accept(String sessionId, boolean needVideo) {
        return nativeAccept(sessionId, needVideo);
    }

    public boolean refuse(String sessionId) {
        return nativeRefuse(sessionId);
    }

    public boolean hangup(String sessionId) {
        return nativeHangup(sessionId);
    }

    /**
     * Like joinAndInvite but without invitees, adding a needVideo flag.
     */
    public String join(Enums.SessionSource sessionSource, String conferenceId, String password
            , int timeout, boolean needVideo) {
        return nativeJoin(sessionSource.getNumber(), conferenceId, password, timeout, needVideo);
    }

    /**
     * A parse failure prints the stack trace and returns null.
     */
    public EntityOuterClass.Entity.ChannelList getChannelList(String conferenceId) {
        byte[] bytes = nativeGetChannelList(conferenceId);
        EntityOuterClass.Entity.ChannelList channelList = null;
        try {
            channelList = EntityOuterClass.Entity.ChannelList.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    private native long nativeGetCallSession();

    private native boolean nativeIsBusy();

    private native long nativeGetSessionById(String sessionId);

    private native long nativeGetSessionByRoomId(String roomId);

    private native String nativeGetRoomId();

    private native String nativeGetSelfUserId();

    private native void nativeSetCallTimeOut(int timeout);

    private native void nativeSetInviteTimeOut(int timeout);

    private native void nativeSetTickTimeDuration(int timeout);

    private native String nativeCall(int source, String userId, String[] others);

    private native String nativeJoinAndInvite(int source, String id, String password, int maxMember, String[] others);

    private native boolean nativeInvite(String sessionId, String[] others);

    private native boolean nativeAccept(String sessionId, boolean needVideo);

    private native boolean nativeRefuse(String sessionId);

    private native boolean nativeHangup(String sessionId);

    private native String nativeJoin(int source, String conferenceId, String password, int maxMember, boolean needVideo);

    private native byte[] nativeGetChannelList(String conferenceId);
}
