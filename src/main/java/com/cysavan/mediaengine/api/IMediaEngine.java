package com.cysavan.mediaengine.api;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.cysavan.mediaengine.entity.EngineConfigInfo;
import com.cysavan.mediaengine.entity.FrameData;
import com.cysavan.mediaengine.entity.MediaAudioVolumeInfo;
import com.cysavan.mediaengine.entity.MediaConfig;
import com.cysavan.mediaengine.entity.MediaQualityData;
import com.cysavan.mediaengine.entity.NetworkLost;
import com.cysavan.mediaengine.entity.NetworkQuality;
import com.cysavan.mediaengine.vslam.SlamInfo;

import java.util.List;

import io.reactivex.Observable;

/**
 * A real-time media engine: it joins a channel, sends the local video (frames handed in through
 * inputVideoFrame/inputVideoFrameGLES, drawn with the SLAM overlays) and reports the channel's
 * events to its listeners.
 */
public interface IMediaEngine {

    interface ChannelStatusListener {
        void onJoinChannelSuccess();

        void onNetworkQuality(NetworkQuality networkQuality);

        void onRtcStats(NetworkLost networkLost);

        default void onUserJoined(String userId) {
        }

        default void onUserOffline(String userId) {
        }
    }

    interface ChannelVolumeListener {
        void onAudioVolumeIndication(List<MediaAudioVolumeInfo> speakers, int totalVolume);
    }

    interface TakePicture {
        void onTakePicture(Bitmap bitmap);
    }

    void init(EngineConfigInfo engineConfig);

    String getVersion();

    void enterChannel(String userId, String roomKey, int orientation, boolean enableHighBitrate);

    void leaveChannel();

    void resumeChannel();

    void pauseChannel();

    void destroy();

    boolean isInChannel(String channelId);

    void setChannelStatusListener(ChannelStatusListener channelStatusListener);

    void setChannelVolumeListener(ChannelVolumeListener channelVolumeListener);

    void setMediaConfig(MediaConfig mediaConfig);

    MediaConfig getMediaConfig();

    boolean muteMic(boolean enable);

    boolean adjustPlaybackSignalVolume(int volume);

    boolean muteSpeaker(boolean mute);

    void startInputVideoFrame();

    void stopInputVideoFrame();

    boolean inputVideoFrame(byte[] data, int format, int width, int height, int stride, int rotation, long timestamps, SlamInfo slamInfo);

    boolean inputVideoFrameGLES(SurfaceTexture surfaceTexture, int format, float[] textureMatrix, int width, int height, int stride, int rotation, long timestamps);

    SurfaceTexture getSurfaceTexture();

    Observable<FrameData> listenFrameData();

    Observable<MediaQualityData> listenQualityData();

    int muteAllRemoteVideoStreams(boolean mute);

    int setRemoteVideoStreamType(String uid, int type);

    int muteRemoteVideoStreams(String userId, boolean mute);

    void takePicture(TakePicture take);

    void setLandscape(Boolean landscape);
}
