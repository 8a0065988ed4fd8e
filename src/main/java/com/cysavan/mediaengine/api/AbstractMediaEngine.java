/*
 * Provides shared state for media engines: channel listeners, the user id, media and engine
 * configuration, an in-channel flag and a list of audio volume entries. Frame and quality data are
 * exposed as Observables backed by PublishRelays, which subclasses feed with accept(). Subscribers
 * get only the values emitted after they subscribe, and the streams never complete or error.
 */
package com.cysavan.mediaengine.api;

import android.content.Context;

import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.entity.EngineConfigInfo;
import com.cysavan.mediaengine.entity.FrameData;
import com.cysavan.mediaengine.entity.MediaAudioVolumeInfo;
import com.cysavan.mediaengine.entity.MediaConfig;
import com.cysavan.mediaengine.entity.MediaQualityData;
import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMediaEngine implements IMediaEngine {

    private static final String TAG = "AbstractMediaEngine";
    public static final int MAXVOLUME = 255;
    protected String mUserId;
    protected ChannelStatusListener mChannelStatusListener;
    protected ChannelVolumeListener mChannelVolumeListener;
    protected List<MediaAudioVolumeInfo> mMediaAudioVolumeInfos = new ArrayList<>();
    protected Context mContext;
    protected boolean inChannel = false;
    protected MediaConfig mediaConfig;
    protected EngineConfigInfo engineConfig;

    protected Relay<FrameData> mFrameListener = PublishRelay.create();
    protected Relay<MediaQualityData> mQualityListener = PublishRelay.create();

    @Override
    public void setChannelStatusListener(ChannelStatusListener channelStatusListener) {
        mChannelStatusListener = channelStatusListener;
    }

    @Override
    public void setChannelVolumeListener(ChannelVolumeListener channelVolumeListener) {
        mChannelVolumeListener = channelVolumeListener;
    }

    @Override
    public void setMediaConfig(MediaConfig mediaConfig) {
        XLog.d(TAG, "setMediaConfig");
        this.mediaConfig = mediaConfig;
    }

    @Override
    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    @Override
    public Observable<FrameData> listenFrameData() {
        return mFrameListener;
    }

    @Override
    public Observable<MediaQualityData> listenQualityData() {
        return mQualityListener;
    }

    @Override
    public boolean isInChannel(String channelId) {
        return inChannel;
    }
}
