/*
 * Adapts the LeiaRtc SDK to the media engine interface. init creates the engine and a texture
 * source, installs the source as the video input and publishes both through the helper.
 * enterChannel then starts the source thread, applies encoder settings from mediaConfig and joins;
 * the event handler sets inChannel once the join succeeds and stops the source thread on leave.
 * Local frames enter through inputVideoFrame or inputVideoFrameGLES and go to the texture source,
 * while byte input and rendered frames also reach the frame listener as NV21 FrameData. Most
 * methods assume init succeeded, since they call the engine without a null check.
 */
package com.cysavan.mediaengine.leiartcimpl;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;

import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.api.AbstractMediaEngine;
import com.cysavan.mediaengine.api.IMediaEngine;
import com.cysavan.mediaengine.entity.EngineConfigInfo;
import com.cysavan.mediaengine.entity.FrameData;
import com.cysavan.mediaengine.entity.MediaAudioVolumeInfo;
import com.cysavan.mediaengine.entity.NetworkLost;
import com.cysavan.mediaengine.entity.NetworkQuality;
import com.cysavan.mediaengine.vslam.SlamInfo;

import org.leiartc.IRtcEngineEventHandler;
import org.leiartc.IRtcVideoFrameObserver;
import org.leiartc.LeiaRtcEngine;
import org.leiartc.VideoEncoderConfiguration;

import static org.leiartc.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
import static org.leiartc.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
import static org.leiartc.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
import static org.leiartc.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
import static org.leiartc.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
import static org.leiartc.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;

public class LeiaRtcMediaEngine extends AbstractMediaEngine {
    private static final String TAG = "LeiaRtcMediaEngine";

    /**
     * Set by init, and null when creation in init threw; destroy and stopInputVideoFrame are the
     * only methods that check it for null.
     */
    private LeiaRtcEngine mRtcEngine;
    /**
     * Created alongside the engine in init and cleared by destroy; the frame input and surface
     * methods skip their work while it is null.
     */
    private LeiaRtcTextureSource leiaRtcTextureSource;
    /**
     * One instance reused for every network quality report, so listeners receive the same mutable
     * object each time.
     */
    private final NetworkQuality mNetworkQuality;
    /**
     * When true, init passes the engine a parameter string that turns echo cancellation on.
     */
    private final boolean aecMode;

    /**
     * Only stores the context and mode; no engine exists until init is called.
     */
    public LeiaRtcMediaEngine(Context context,boolean mode) {
        this.mContext = context;
        aecMode = mode;
        mNetworkQuality = new NetworkQuality("", 0, 0);
    }

    @Override
    public void init(EngineConfigInfo engineConfig) {
        XLog.i(TAG,"init");
        this.engineConfig = engineConfig;

        try {
            // The event handler passed here is a final field initialized at construction, so it
            // already exists when create runs.
            mRtcEngine = LeiaRtcEngine.create(mContext, this.engineConfig.getAppSecret(), mRtcEventHandler);
            leiaRtcTextureSource = new LeiaRtcTextureSource(mContext, LeiaRtcEngine.getEGLContext(),engineConfig.getRootPath());
            mRtcEngine.setVideoSource(leiaRtcTextureSource);
            // Published before the later setup calls, so the helper already holds the texture
            // source even if setLogFile or a later call throws, while the engine is published
            // last.
            LeiaRtcHelper.getInstance().setTextureSource(leiaRtcTextureSource);
            mRtcEngine.setLogFile(this.engineConfig.getLogPath());
            mRtcEngine.registerVideoFrameObserver(mRtcVideoFrameObserver);
            if (aecMode) {
                mRtcEngine.setParameters("{\"che.audio.enable.aec\":1}");
            }
            LeiaRtcHelper.getInstance().setRtcEngine(mRtcEngine);
        } catch (Exception e) {
            // Any failure leaves mRtcEngine null, but leiaRtcTextureSource stays set if the
            // failure came after its creation.
            XLog.e(TAG,"init error:%s",e.getLocalizedMessage());
            mRtcEngine = null;
        }
    }

    @Override
    public String getVersion() {
        // Throws NullPointerException if init failed or was never called.
        return mRtcEngine.getSdkVersion();
    }

    @Override
    public void enterChannel(String userId, String roomKey, int orientation, boolean enableHighBitrate) {
        XLog.i(TAG,"enterChannel: %s",roomKey);
        mUserId = userId;
        // The source thread starts before the join and is stopped only when onLeaveChannel
        // arrives.
        leiaRtcTextureSource.startThread(orientation);
        // Stays false until onJoinChannelSuccess reaches onJoinOk.
        inChannel=false;
        // Reads mediaConfig, which must be set before entering; encoder settings are applied
        // before joining.
        this.setVideoConfig(enableHighBitrate);
        // Addresses are joined with semicolons: a list of a and b becomes "a;b;" and then "a;b";
        // an empty list skips setLoginServer entirely.
        StringBuilder addressString = new StringBuilder();
        for (String serverAddress : engineConfig.getServerAddressList()) {
            addressString.append(serverAddress).append(";");
        }
        if(addressString.length()>0){
            // drop the trailing separator
            StringBuilder address = new StringBuilder(addressString.substring(0, addressString.length() - 1));
            mRtcEngine.setLoginServer(address.toString());
        }
        mRtcEngine.enableVideo();

        // Volume reports from this request arrive through onAudioVolumeIndication.
        mRtcEngine.enableAudioVolumeIndication(100, 2, false);
        // userId must parse as an int, or parseInt throws before joining; a negative return is
        // only logged, and the join counts as done only when onJoinChannelSuccess arrives.
        int ret = mRtcEngine.joinChannel(engineConfig.getAppKey(), roomKey, "", Integer.parseInt(userId));
        if (ret < 0) {
            XLog.e(TAG,"enterChannel error : %s",ret);
        }
    }

    @Override
    public void leaveChannel() {
        XLog.i(TAG,"leaveChannel");
        // inChannel is cleared at once, while the source thread stops only when onLeaveChannel
        // fires.
        mRtcEngine.leaveChannel();
        mRtcEngine.disableVideo();
        inChannel=false;
    }

    @Override
    public void resumeChannel() {
        // Only audio mixing is resumed or paused; video input is unaffected.
        mRtcEngine.resumeAudioMixing();
    }

    @Override
    public void pauseChannel() {
        mRtcEngine.pauseAudioMixing();
    }

    @Override
    public void destroy() {
        if (mRtcEngine != null) {
            mRtcEngine.setVideoSource(null);
            mRtcEngine.destoryLeiaRtcEngine(true);
        }
        // After destroy, enterChannel needs init again, since it uses the texture source without a
        // null check; mRtcEngine itself is not cleared here.
        mediaConfig = null;
        leiaRtcTextureSource = null;
    }

    @Override
    public boolean muteMic(boolean enable) {
        // Success is any non-negative engine return code; the same rule applies to the volume
        // methods below.
        return mRtcEngine.muteLocalAudioStream(enable) >= 0;
    }

    @Override
    public boolean adjustPlaybackSignalVolume(int volume) {
        return mRtcEngine.adjustPlaybackSignalVolume(volume) >= 0;
    }

    @Override
    public boolean muteSpeaker(boolean mute) {
       // Muting sets playback volume to 0 and unmuting sets 100, so a level set earlier through
       // adjustPlaybackSignalVolume is not restored.
       return (mute ? mRtcEngine.adjustPlaybackSignalVolume(0) : mRtcEngine.adjustPlaybackSignalVolume(100)) >= 0;
    }

    @Override
    public void startInputVideoFrame() {
        XLog.d(TAG,"startInputVideoFrame");
        // stopInputVideoFrame reverses both of these steps.
        mRtcEngine.muteLocalVideoStream(false);
        mRtcEngine.startPreview();
    }


    /**
     * Builds the encoder configuration from mediaConfig: fixed landscape orientation, the
     * configured size, a frame rate bucket and a bitrate, keeping frame rate when quality must
     * degrade.
     */
    private void setVideoConfig(boolean enableHighBitrate) {
        VideoEncoderConfiguration.ORIENTATION_MODE videoLevel = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
        VideoEncoderConfiguration.VideoDimensions videoDimensions = new VideoEncoderConfiguration.VideoDimensions(
                mediaConfig.getWidth(), mediaConfig.getHeight());
        // Fps is mapped onto supported rates: 1 to 4 give 1, 5 to 8 give 7, 9 and 10 give 10, 15
        // and 16 give 15, 20, 24 and 25 give 24, 30 gives 30; any other value, such as 12 or 60,
        // keeps the default 15.
        VideoEncoderConfiguration.FRAME_RATE fps = FRAME_RATE_FPS_15;
        switch (mediaConfig.getFps()) {
            case 1:
            case 2:
            case 3:
            case 4:
                fps = FRAME_RATE_FPS_1;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                fps = FRAME_RATE_FPS_7;
                break;
            case 9:
            case 10:
                fps = FRAME_RATE_FPS_10;
                break;
            case 15:
            case 16:
                fps = FRAME_RATE_FPS_15;
                break;
            case 20:
                fps = FRAME_RATE_FPS_24;
                break;
            case 24:
            case 25:
                fps = FRAME_RATE_FPS_24;
                break;
            case 30:
                fps = FRAME_RATE_FPS_30;
                break;
        }
        // Bitrate starts as the configured maximum, which stays 0 when none is configured.
        int bitrate = 0;
        if(mediaConfig.getMaxBitRate() != 0){
            bitrate = mediaConfig.getMaxBitRate();
        }
        // With high bitrate on, heights 360, 720 and 1080 replace the configured value with 800,
        // 2260 and 4160; other heights, such as 480, keep it.
        if (enableHighBitrate) {
            switch (mediaConfig.getHeight()) {
                case 360:
                    bitrate = 800;
                    break;
                case 720:
                    bitrate = 2260;
                    break;
                case 1080:
                    bitrate = 4160;
                    break;
            }
        }
        VideoEncoderConfiguration leiaRtcConfig = new VideoEncoderConfiguration(videoDimensions,
                fps,
                bitrate,
                videoLevel,
                VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE);
        XLog.i(TAG,"setVideoConfig w =%s,h=%s,frame=%s,bitrate=%s,orientation=%s",videoDimensions.width,videoDimensions.height,fps,bitrate,videoLevel);
        mRtcEngine.setVideoEncoderConfiguration(leiaRtcConfig);
    }

    @Override
    public boolean inputVideoFrame(byte[] data, int format, int width, int height, int stride, int rotation, long timestamps, SlamInfo slamInfo) {
        // Frames are dropped while no texture source exists, and the method returns false either
        // way.
        if (leiaRtcTextureSource != null) {
            leiaRtcTextureSource.inputVideoFrame(data, format,width,height,stride,rotation,timestamps,slamInfo);
            // notify the frame listener of the local source frame
            FrameData frameData = new FrameData(data, width, height, mUserId, FrameData.PixelFormat.NV21);
            // The input buffer is wrapped as NV21 under the local user id whatever format was
            // passed, and mFrameListener must be set or this throws.
            mFrameListener.accept(frameData);
        }
        return false;
    }

    @Override
    public boolean inputVideoFrameGLES(SurfaceTexture surfaceTexture, int format, float[] textureMatrix, int width, int height, int stride, int rotation, long timestamps) {
        if(leiaRtcTextureSource!=null){
            // GL input only goes to the texture source; unlike the byte path, no frame reaches the
            // frame listener.
            leiaRtcTextureSource.inputVideoFrameGLES(surfaceTexture,format,textureMatrix,width,height,stride,rotation,timestamps);
        }
        return false;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        if(leiaRtcTextureSource!=null){
            // Null before init creates the texture source and again after destroy.
            return leiaRtcTextureSource.getSurfaceTexture();
        }
        return null;
    }

    @Override
    public void stopInputVideoFrame() {
        // Does nothing when init failed.
        if(mRtcEngine!=null){
            mRtcEngine.muteLocalVideoStream(true);
            mRtcEngine.stopPreview();
        }
    }

    /**
     * Forwards every rendered frame to the frame listener and always returns true; a uid of 0 or
     * below is labelled with mUserId, while a positive uid such as 42 becomes "42".
     */
    private final IRtcVideoFrameObserver mRtcVideoFrameObserver = new IRtcVideoFrameObserver() {
        @Override
        public boolean onRenderVideoFrame(int uid, byte[] bytes, int width, int height) {
            String userId;
            if (uid>0) {
                userId = String.valueOf(uid);
            } else {
                userId = mUserId;
            }
            FrameData frameData = new FrameData(bytes, width, height, userId, FrameData.PixelFormat.NV21);
            mFrameListener.accept(frameData);
            return true;
        }
    };


    /**
     * Receives engine callbacks; most only log, while join, leave, user, volume, stats and network
     * quality events update state or reach the channel listeners.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width,
                                              int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            XLog.i(TAG, "onFirstRemoteVideoDecoded : " + uid);
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            XLog.e(TAG, "onWarning : " + warn);
        }

        @Override
        public void onError(int code) {
            XLog.e(TAG, "onError : %s", code);
        }

        @Override
        public void onApiCallExecuted(int error, String api, String result) {
            super.onApiCallExecuted(error, api, result);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            XLog.i(TAG, "onJoinChannelSuccess channel=%s,uid=%s,elapsed=%s", channel, uid, elapsed);
            onJoinOk();
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            XLog.i(TAG, "onRejoinChannelSuccess channel=%s,uid=%s,elapsed=%s", channel, uid, elapsed);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            XLog.i(TAG, "onLeaveChannel");
            // stop source thread
            leiaRtcTextureSource.stopThread();
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            super.onClientRoleChanged(oldRole, newRole);
            XLog.i(TAG, "onClientRoleChanged o=%s,n=%s", oldRole, newRole);

        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            // Uids reach the listener as decimal strings; onUserOffline does the same.
            if (mChannelStatusListener != null) {
                mChannelStatusListener.onUserJoined(String.valueOf(uid));
            }
            XLog.i(TAG, "onUserJoined id=%s,elapsed=%s", uid, elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            if (mChannelStatusListener != null) {
                mChannelStatusListener.onUserOffline(String.valueOf(uid));
            }
            XLog.i(TAG, "onUserOffline id=%s,reason=%s", uid, reason);
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            XLog.i(TAG, "onLastmileQuality : %s", quality);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            XLog.i(TAG, "onConnectionLost");
        }


        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // The shared list is cleared on every report, including empty ones, but the listener
            // is called only when at least one speaker is present, and it receives the same list
            // object that the next report rewrites.
            mMediaAudioVolumeInfos.clear();
            if (speakers != null && speakers.length > 0) {
                for (AudioVolumeInfo speaker : speakers) {
                    MediaAudioVolumeInfo audio = new MediaAudioVolumeInfo();
                    audio.uid = speaker.uid;
                    audio.vad = speaker.vad;
                    audio.volume = speaker.volume;
                    mMediaAudioVolumeInfos.add(audio);
                }
                if (mChannelVolumeListener != null) {
                    mChannelVolumeListener.onAudioVolumeIndication(mMediaAudioVolumeInfos, totalVolume);
                }
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);

            XLog.d(TAG, "onActiveSpeaker id=%s", uid);
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            super.onFirstLocalAudioFrame(elapsed);
            XLog.d(TAG, "onFirstLocalAudioFrame : %s", elapsed);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            XLog.i(TAG, "onFirstLocalVideoFrame w=%s,h=%s,el=%s", width, height, elapsed);
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            XLog.d(TAG, "onRemoteAudioStateChanged id=%d, state=%d,reason=%d,elapsed=%d", uid, state, reason, elapsed);
        }

        @Override
        public void onLocalVideoStateChanged(int localVideoState, int error) {
            super.onLocalVideoStateChanged(localVideoState, error);
            XLog.d(TAG, "onLocalVideoStateChanged localVideoState=%s, error=%s", localVideoState, error);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            XLog.d(TAG, "onRemoteVideoStateChanged id=%d, state=%d, reason=%d,elapsed=%d", uid, state, reason, elapsed);
        }

        @Override
        public void onCameraFocusAreaChanged(Rect rect) {
            super.onCameraFocusAreaChanged(rect);

            XLog.d(TAG, "onCameraFocusAreaChanged");
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            super.onRtcStats(stats);
            if (mChannelStatusListener != null) {
                // Only the send and receive packet loss rates are passed on.
                mChannelStatusListener.onRtcStats(new NetworkLost(stats.txPacketLossRate, stats.rxPacketLossRate));
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            XLog.i(TAG, "onNetworkQuality id=%s,txq=%s,rxq=%s", uid, txQuality, rxQuality);
            // The shared quality object is updated only when a listener exists.
            if (mChannelStatusListener != null) {
                mNetworkQuality.setUserId(String.valueOf(uid));
                mNetworkQuality.setUpLinkQuality(txQuality);
                mNetworkQuality.setDownLinkQuality(rxQuality);
                mChannelStatusListener.onNetworkQuality(mNetworkQuality);
            }

        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            super.onLocalVideoStats(stats);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            super.onStreamMessage(uid, streamId, data);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, error, missed, cached);
            XLog.e(TAG, "onStreamMessageError uid=%s, streamId=%s, error=%s, missed=%s, cached=%s", uid, streamId, error, missed, cached);


        }

        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            super.onVideoSizeChanged(uid, width, height, rotation);

            XLog.i(TAG, "onVideoSizeChanged uid=%s, width=%s, height=%s, rotation=%s", uid, width, height, rotation);
        }
    };


    /**
     * Creates a data stream, then marks the channel joined before telling the listener, so
     * inChannel is already true while the listener runs.
     */
    private void onJoinOk(){
        mRtcEngine.createDataStream(false,false);
        inChannel = true;
        if (mChannelStatusListener != null) {
            mChannelStatusListener.onJoinChannelSuccess();
        }
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        return mRtcEngine.muteAllRemoteVideoStreams(mute);
    }

    @Override
    public int setRemoteVideoStreamType(String uid, int type) {
        // Accepts any arguments and returns 0 without contacting the engine.
        return 0;
    }

    @Override
    public int muteRemoteVideoStreams(String userId, boolean mute) {
        // userId must be a decimal int string, as in enterChannel.
        return mRtcEngine.muteRemoteVideoStream(Integer.parseInt(userId), mute);
    }

    @Override
    public void takePicture(IMediaEngine.TakePicture take) {
        // Delegated to the texture source, which exists only after init and before destroy;
        // setLandscape has the same requirement.
        leiaRtcTextureSource.takePicture(take);
    }

    @Override
    public void setLandscape(Boolean landscape) {
        leiaRtcTextureSource.setLandscape(landscape);
    }

}
