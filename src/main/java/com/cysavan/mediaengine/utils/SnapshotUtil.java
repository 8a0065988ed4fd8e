package com.cysavan.mediaengine.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.cysavan.mediaengine.entity.FrameData;

/**
 * Freezes a video frame into a picture.
 */
public class SnapshotUtil {
    private final Context context;

    public SnapshotUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The frame as a bitmap; null for a frame without data. */
    public Bitmap freezeData(FrameData frameData) {
        byte[] data = frameData.getData();
        int w = frameData.getWidth(), h = frameData.getHeight();
        if (data == null || w <= 0 || h <= 0 || data.length < w * h * 3 / 2) {
            return null;
        }
        return YUVUtil.yuv420spToBitmap(data, w, h);
    }
}
