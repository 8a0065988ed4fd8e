/*
 * Gives every video tile the same size by choosing one grid divisor from the tile count and
 * dividing the parent size by it. getLayoutTypeHeadDown maps the count to a type, and
 * getLayoutRect turns the type and parent size into a LayoutRect. Both log their inputs and
 * results through XLog.
 */
package com.cysavan.presentation.utils;

import android.widget.RelativeLayout;

import com.miriren.common.utils.XLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述: 计算每个视频窗口对应的大小
 */
@SuppressWarnings("unused")
public class VideoLayoutCalculator {
    private static final String TAG = "VideoLayoutTAG";

    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {
    }

    /**
     * Each type stands for a divisor: 1, 2, 3, 4 or 5 cells per row and column.
     */
    private static final int TYPE_FULL = 0;
    private static final int TYPE_HALF = 1;
    private static final int TYPE_THIRD = 2;
    private static final int TYPE_FOURTH = 3;
    private static final int TYPE_FIFTH = 4;

    /**
     * position is only logged. Count 1 gives the full view, 2 to 4 halves, 5 to 9 thirds, 10 to 16
     * quarters and above 16 fifths; zero or negative counts also get halves.
     */
    @LayoutType
    public static int getLayoutTypeHeadDown(int count, int position) {
        int type = TYPE_FIFTH;
        if (count == 1) {
            type = TYPE_FULL;
        } else if (count <= 4) {
            type = TYPE_HALF;
        } else if (count <= 9) {
            type = TYPE_THIRD;
        } else if (count <= 16) {
            type = TYPE_FOURTH;
        }
        XLog.i(TAG, "getLayoutTypeHeadDown size=%s, position=%s, type=%s", count, position, type);
        return type;
    }




    /**
     * Divides width and height by the type's divisor and makes the video fill the cell, e.g.
     * 1080x1920 with TYPE_THIRD gives 360x640. TYPE_FULL and unknown types keep the parent size,
     * and the rule is CENTER_VERTICAL for every type.
     */
    public static LayoutRect getLayoutRect(int parentWidth, int parentHeight, @LayoutType int type) {
        int videoWidth = parentWidth;
        int videoHeight = parentHeight;
        int ruleType = RelativeLayout.CENTER_VERTICAL;
        switch (type) {
            case TYPE_HALF:
                parentWidth /= 2;
                parentHeight /= 2;
                videoHeight = parentHeight;
                videoWidth = parentWidth;
                break;
            case TYPE_THIRD:
                parentWidth /= 3;
                parentHeight /= 3;
                videoHeight = parentHeight;
                videoWidth = parentWidth;
                break;
            case TYPE_FOURTH:
                parentWidth /= 4;
                parentHeight /= 4;
                videoHeight = parentHeight;
                videoWidth = parentWidth;
                break;
            case TYPE_FIFTH:
                parentWidth /= 5;
                parentHeight /= 5;
                videoHeight = parentHeight;
                videoWidth = parentWidth;
                break;
        }
        XLog.d(TAG, "getLayoutRect layoutType=%s, parentWidth=%s, parentHeight=%s, videoHeight=%s, videoWidth=%s",
                type, parentWidth, parentHeight, videoHeight, videoWidth);
        return new LayoutRect(parentWidth, parentHeight, videoWidth, videoHeight, ruleType);
    }



    /**
     * Same shape as LayoutCalculator.LayoutRect but a separate type; here the cell and video sizes
     * are always equal.
     */
    public static class LayoutRect {
        public int videoRectRule;
        public int parentHeight;
        public int parentWidth;
        public int videoHeight;
        public int videoWidth;

        LayoutRect(int parentWidth, int parentHeight, int videoWidth, int videoHeight, int ruleType) {
            this.parentWidth = parentWidth;
            this.parentHeight = parentHeight;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoRectRule = ruleType;
        }


    }


}
