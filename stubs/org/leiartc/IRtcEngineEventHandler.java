/*
 * Stand-in for the LeiaRTC engine's event handler (outside SDK, not available): the events that
 * LeiaRtcEngine (the stand-in) reports, each doing nothing unless overridden.
 */
package org.leiartc;

import android.graphics.Rect;

public abstract class IRtcEngineEventHandler {
    public static class RtcStats {
        public int totalDuration;
        public int users;
        public int txPacketLossRate;
        public int rxPacketLossRate;
    }

    public static class LocalVideoStats {
        public int sentFrameRate;
    }

    public static class RemoteVideoStats {
        public int uid;
    }

    public static class RemoteAudioStats {
        public int uid;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) { }
    public void onWarning(int warn) { }
    public void onError(int err) { }
    public void onApiCallExecuted(int error, String api, String result) { }
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) { }
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) { }
    public void onLeaveChannel(RtcStats stats) { }
    public void onClientRoleChanged(int oldRole, int newRole) { }
    public void onUserJoined(int uid, int elapsed) { }
    public void onUserOffline(int uid, int reason) { }
    public void onLastmileQuality(int quality) { }
    public void onConnectionLost() { }
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) { }
    public void onActiveSpeaker(int uid) { }
    public void onFirstLocalAudioFrame(int elapsed) { }
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) { }
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) { }
    public void onLocalVideoStateChanged(int localVideoState, int error) { }
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) { }
    public void onCameraFocusAreaChanged(Rect rect) { }
    public void onRtcStats(RtcStats stats) { }
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) { }
    public void onLocalVideoStats(LocalVideoStats stats) { }
    public void onRemoteVideoStats(RemoteVideoStats stats) { }
    public void onRemoteAudioStats(RemoteAudioStats stats) { }
    public void onStreamMessage(int uid, int streamId, byte[] data) { }
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) { }
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) { }
}
