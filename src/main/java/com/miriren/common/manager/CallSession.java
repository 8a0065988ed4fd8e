/*
 * Java handle for one native call session, known only by the raw pointer in cPtr. Every public
 * method passes cPtr as the first native argument, so it acts on whichever pointer CallManager
 * last stored through setPtr. Getters read ids, state and protobuf-encoded member or configuration
 * data. The switch, send and drawing methods forward actions, mostly for a given user, and
 * outgoing protobuf messages are serialized with toByteArray before the native call.
 */
package com.miriren.common.manager;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriren.common.entity.proto.EntityOuterClass;
import com.miriren.common.entity.proto.Enums;
import com.miriren.common.entity.proto.Retcode;
import com.miriren.common.entity.proto.Sync;

public class CallSession {
    /**
     * Zero until setPtr is first called. Nothing here checks it, so methods still pass 0 to native
     * code in that state.
     */
    private long cPtr = 0L;

    /**
     * Package-private, so only classes in this package, such as CallManager, can rebind the
     * handle. No zero or range check is made.
     */
    void setPtr(long cPtr) {
        this.cPtr = cPtr;
    }

    //获取会话Id
    public String getSessionId() {
        return nativeGetSessionId(this.cPtr);
    }

    //获取当前作为与会账号所在群ID
    public String getConferenceId() {
        return nativeGetConferenceId(this.cPtr);
    }

    /**
     * 获取当前与会账号会话状态
     *
     * @return 与会账号会话状态
     */
    public Enums.CallSessionState getSessionState() {
        // forNumber gives null for a number the generated enum does not define, so callers must
        // handle a null state.
        return Enums.CallSessionState.forNumber(nativeGetSessionState(this.cPtr));
    }

    /**
     * 获取当前与会账号会话来源类型
     *
     * @return 会话类型
     */
    public Enums.SessionSource getSessionSource() {
        // Same null-on-unknown-number rule as getSessionState.
        return Enums.SessionSource.forNumber(nativeGetSessionSource(this.cPtr));
    }

    /**
     * 获取本次呼叫业务类型
     *
     * @return 业务类型
     */
    public Enums.CallType getCallType() {
        // Same null-on-unknown-number rule as getSessionState.
        return Enums.CallType.forNumber(nativeGetCallType(this.cPtr));
    }

    //获取音视频会话房间ID
    public String getRoomId() {
        return nativeGetRoomId(this.cPtr);
    }

    //获取音视频会话密码
    public int getRoomKey() {
        // The room key comes back as an int, unlike the string room id.
        return nativeGetRoomKey(this.cPtr);
    }

    //获取呼叫者
    public String getCallerId() {
        return nativeGetCallerId(this.cPtr);
    }

    //获取呼叫关闭原因
    public Retcode.RetCode getCloseReason() {
        // Null if the native code is not a value defined in RetCode.
        return Retcode.RetCode.forNumber(nativeGetCloseReason(this.cPtr));
    }

    //获取当前呼叫下会话成员信息
    public EntityOuterClass.Entity.ChannelUserData getChannelUserData() {
        // Null bytes or a parse failure give null; the failure path also prints the stack trace.
        byte[] bytes = nativeGetChannelUserData(this.cPtr);
        EntityOuterClass.Entity.ChannelUserData channelUserData = null;
        if (bytes != null) {
            try {
                channelUserData = EntityOuterClass.Entity.ChannelUserData.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return channelUserData;
    }

    /**
     * userId selects which member's state is read; same null rule as getChannelUserData.
     */
    public EntityOuterClass.Entity.ChannelUserStateInfo getChannelUserStateInfo(String userId) {
        byte[] bytes = nativeGetChannelUserStateInfo(this.cPtr, userId);
        EntityOuterClass.Entity.ChannelUserStateInfo channelUserStateInfo = null;
        if (bytes != null) {
            try {
                channelUserStateInfo = EntityOuterClass.Entity.ChannelUserStateInfo.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return channelUserStateInfo;
    }

    /**
     * Reads the config through this session's pointer, separate from
     * AccountManager.getMediaEngineConfigInfo, which takes no session.
     */
    public EntityOuterClass.Entity.MediaEngineConfigInfo getMediaEngineConfigInfo() {
        byte[] bytes = nativeGetMediaEngineConfigInfo(this.cPtr);
        EntityOuterClass.Entity.MediaEngineConfigInfo mediaEngineConfigInfo = null;
        if (bytes != null) {
            try {
                mediaEngineConfigInfo = EntityOuterClass.Entity.MediaEngineConfigInfo
                        .parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return mediaEngineConfigInfo;
    }

    //切换视频采集
    public int switchCamera(String userId, boolean open) {
        // Returns the native int unchanged. The camera, remote camera, light, mic, speaker, focus,
        // zoom and hangup calls all report back this way, while the sharing, mark, freeze and
        // board switches return nothing.
        return nativeSwitchCamera(this.cPtr, userId, open);
    }

    //切换远程摄像头
    public int switchRemoteCamera(String userId) {
        return nativeSwitchRemoteCamera(this.cPtr, userId);
    }

    //切换补光灯
    public int switchLight(String userId, boolean open) {
        return nativeSwitchLight(this.cPtr, userId, open);
    }

    //开启屏幕共享
    public void switchScreenSharing(boolean open, String userId) {
        // Argument order is open then userId, the reverse of switchCamera, switchLight, switchMic
        // and switchSpeaker; switchMark, switchSlamMark and switchFreeze follow this order too.
        nativeSwitchScreenSharing(this.cPtr, open, userId);
    }

    //开启可视化标注
    public void switchMark(boolean open, String userId) {
        nativeSwitchMark(this.cPtr, open, userId);
    }

    //开启通话云展会
    public void switchSlamMark(boolean open, String userId) {
        nativeSwitchSlamMark(this.cPtr, open, userId);
    }

    /**
     * 发送文件消息(logoId为空)
     *
     * @param filePath 文件路径
     */
    public void sendFileMessage(int type, String filePath) {
        // Shares the native call with the three-argument overload; type goes through as an
        // unchecked int.
        nativeSendFileMessage(this.cPtr, "", type, filePath);
    }

    public void sendFileMessage(String logoId, int type, String filePath) {
        nativeSendFileMessage(this.cPtr, logoId, type, filePath);
    }

    //发送云展图片
    public void sendChannelFile(int type, String filePath) {
        // Same empty-string default as the short sendFileMessage, but through the separate native
        // channel-file call.
        nativeSendChannelFile(this.cPtr, "", type, filePath);
    }

    public void sendChannelFile(String logoId, int type, String filePath) {
        nativeSendChannelFile(this.cPtr, logoId, type, filePath);
    }

    //发送文本消息
    public void sendTextMessage(String logoId, String msg) {
        nativeSendText(this.cPtr, logoId, msg);
    }

    /**
     * An empty string fills the logoId slot, matching the short file-sending overloads.
     */
    public void sendTextMessage(String msg) {
        nativeSendText(this.cPtr, "", msg);
    }

    //切换视频冻结功能
    public void switchFreeze(boolean open, String userId) {
        nativeSwitchFreeze(this.cPtr, open, userId);
    }

    //切换桌面白板
    public void switchBoard(boolean open) {
        // Takes no user id, unlike the other switches.
        nativeSwitchBoard(this.cPtr, open);
    }

    //静麦
    public int switchMic(String userId, boolean open) {
        return nativeSwitchMic(this.cPtr, userId, open);
    }

    //静音
    public int switchSpeaker(String userId, boolean open) {
        return nativeSwitchSpeaker(this.cPtr, userId, open);
    }

    //摄像头聚焦
    public int focus(String userId, int x, int y) {
        // x and y are passed as given; no bounds check is done here.
        return nativeFocus(this.cPtr, userId, x, y);
    }

    //镜头缩放
    public int zoom(String userId, float scale) {
        // scale goes through as is; zero or negative values are not rejected here.
        return nativeZoom(this.cPtr, userId, scale);
    }

    //挂断电话
    public int hangup(String sessionId) {
        // Needs both the bound pointer and an explicit sessionId; the two are not compared here.
        return nativeHangup(this.cPtr, sessionId);
    }

    //点击屏
    public void point(Sync.CSync.SyncMarkNotify notify) {
        // The notify message is serialized with toByteArray, so a null notify throws
        // NullPointerException before the native call. addSlamMark and draw work the same way.
        nativePoint(this.cPtr, notify.toByteArray());
    }

    //云展会标记
    public void addSlamMark(Sync.CSync.SlamMarkNotify notify) {
        nativeAddSlamMark(this.cPtr, notify.toByteArray());
    }

    //画笔属性修改
    public void draw(Sync.CSync.DrawDataWebNotify notify) {
        nativeDraw(this.cPtr, notify.toByteArray());
    }

    //橡皮擦除
    public void erase() {
        // Takes no arguments beyond the bound pointer, as does clear.
        nativeErase(this.cPtr);
    }

    //清空画布
    public void clear() {
        nativeClear(this.cPtr);
    }

    /**
     * 获取当前协同功能具体支持
     */
    public EntityOuterClass.Entity.ChannelCooperationInfo getChannelCooperationInfo() {
        // Null bytes or a parse failure give null.
        byte[] bytes = nativeGetChannelCooperationInfo(this.cPtr);
        EntityOuterClass.Entity.ChannelCooperationInfo channelCooperationInfo = null;
        if (bytes != null) {
            try {
                channelCooperationInfo = EntityOuterClass.Entity.ChannelCooperationInfo.parseFrom(bytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return channelCooperationInfo;
    }

    /**
     * Every native method takes the session pointer as its first argument.
     */
    private native String nativeGetSessionId(long ptr);

    private native String nativeGetConferenceId(long ptr);

    private native int nativeGetSessionState(long ptr);

    private native int nativeGetSessionSource(long ptr);

    private native int nativeGetCallType(long ptr);

    private native String nativeGetRoomId(long ptr);

    private native int nativeGetRoomKey(long ptr);

    private native String nativeGetCallerId(long ptr);

    private native int nativeGetCloseReason(long ptr);

    private native byte[] nativeGetChannelUserData(long ptr);

    private native byte[] nativeGetChannelUserStateInfo(long ptr, String userId);

    private native byte[] nativeGetMediaEngineConfigInfo(long ptr);

    private native int nativeSwitchCamera(long ptr, String userId, boolean open);

    private native int nativeSwitchRemoteCamera(long ptr, String userId);

    private native int nativeSwitchLight(long ptr, String userId, boolean open);

    private native void nativeSwitchScreenSharing(long ptr, boolean open, String userId);

    private native void nativeSwitchMark(long ptr, boolean open, String userId);

    private native void nativeSwitchSlamMark(long ptr, boolean open, String userId);

    private native void nativeSendFileMessage(long ptr, String userId, int type, String filePath);

    private native void nativeSendChannelFile(long ptr, String userId, int type, String filePath);

    private native void nativeSendText(long ptr, String userId, String msg);

    private native void nativeSwitchFreeze(long ptr, boolean open, String userId);

    private native void nativeSwitchBoard(long ptr, boolean open);

    private native int nativeSwitchMic(long ptr, String userId, boolean open);

    private native int nativeSwitchSpeaker(long ptr, String userId, boolean open);

    private native int nativeFocus(long ptr, String userId, int x, int y);

    private native int nativeZoom(long ptr, String userId, float scale);

    private native int nativeHangup(long ptr, String sessionId);

    private native void nativePoint(long ptr, byte[] data);

    private native void nativeAddSlamMark(long ptr, byte[] data);

    private native void nativeDraw(long ptr, byte[] data);

    private native void nativeErase(long ptr);

    private native void nativeClear(long ptr);

    private native byte[] nativeGetChannelCooperationInfo(long ptr);
}
