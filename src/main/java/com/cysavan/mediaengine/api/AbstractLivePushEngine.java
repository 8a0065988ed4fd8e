/*
 * Holds the RTMP destination for push engines; getRtmpUrlData returns null until setRtmpData is
 * called.
 */
package com.cysavan.mediaengine.api;

import com.cysavan.mediaengine.entity.RtmpUrlData;

public abstract class AbstractLivePushEngine {

    private RtmpUrlData mRtmpUrlData;

    public void setRtmpData(RtmpUrlData rtmpUrlData) {
        this.mRtmpUrlData = rtmpUrlData;
    }

    public RtmpUrlData getRtmpUrlData() {
        return mRtmpUrlData;
    }
}
