/*
 * Computes tile sizes for a grid of video views on a call or meeting screen. A caller first maps
 * the tile count and a tile's zero-based position to a layout type with getLayoutTypeHeadUp or
 * getLayoutTypeHeadDown. It then passes that type and the parent size to getLayoutRect. The result
 * is a LayoutRect holding the tile's container cell size, the video size inside that cell, and the
 * RelativeLayout rule that places the video in the cell. No state is kept between calls.
 */
package com.cysavan.presentation.utils;

import android.widget.RelativeLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *描述:
 * 视频通话 会议页面 布局工具
 */
public class LayoutCalculator {

    /**
     * Marks int parameters and results that carry one of the TYPE_ constants. It lists no allowed
     * values and is dropped at compile time, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {
    }

    /**
     * The number in each name is the grid divisor per row and column. A suffix marks a tile whose
     * container cell differs from its video size, so the video can be centred or pushed against a
     * neighbour. The values must stay distinct because getLayoutRect switches on them.
     */
    public static final int TYPE_FULL = 0;
    public static final int TYPE_HALF = 1;
    public static final int TYPE_HALF_CENTER = 2;
    public static final int TYPE_THIRD = 3;
    public static final int TYPE_THIRD_LEFT = 4;
    public static final int TYPE_THIRD_CENTER = 5;
    public static final int TYPE_THIRD_RIGHT = 6;
    public static final int TYPE_QUART = 7;
    public static final int TYPE_QUART_HALF_LEFT = 8;
    public static final int TYPE_QUART_HALF_RIGHT = 9;
    public static final int TYPE_QUART_LEFT = 10;
    public static final int TYPE_QUART_CENTER = 11;
    public static final int TYPE_QUART_RIGHT = 12;
    public static final int TYPE_QUART_FULL_CENTER = 13;


    /**
     * Same as getLayoutRect with isRect false, which only changes TYPE_FULL: the cell and video
     * then get half the parent in each dimension, so 1080x1920 gives 540x960.
     */
    public static LayoutRect getSquareLayoutRect(int parentWidth, int parentHeight, @LayoutType int type) {
        return getLayoutRect(parentWidth, parentHeight, type, false);
    }


    /**
     * Delegates with isRect true, so TYPE_FULL fills the whole parent.
     */
    public static LayoutRect getLayoutRect(int parentWidth, int parentHeight, @LayoutType int type) {
        return getLayoutRect(parentWidth, parentHeight, type, true);
    }

    /**
     * Starts with the whole parent as both cell and video, centred, so an unmatched type returns
     * that unchanged. Each case narrows the cell (parentWidth/parentHeight) and the video by
     * integer division, which drops remainders: a width of 1000 in thirds gives 333, leaving one
     * pixel unused.
     */
    public static LayoutRect getLayoutRect(int parentWidth, int parentHeight, @LayoutType int type, boolean isRect) {
        int videoWidth = parentWidth;
        int videoHeight = parentHeight;
        int ruleType = RelativeLayout.CENTER_IN_PARENT;
        switch (type) {
            case TYPE_FULL:
                if (!isRect) {
                    parentWidth /= 2;
                    parentHeight /= 2;
                    videoHeight = parentHeight;
                }
                videoWidth = parentWidth;
                ruleType = RelativeLayout.CENTER_IN_PARENT;
                break;
            case TYPE_HALF:
                parentWidth /= 2;
                parentHeight /= 2;
                videoHeight = parentHeight;
                videoWidth = parentWidth;
                ruleType = RelativeLayout.CENTER_IN_PARENT;
                break;
            // The cell keeps the full width while the video takes half of it, centred, so a single
            // tile sits in the middle of a half-height row; 1080x1920 gives a 1080x960 cell
            // holding a 540x960 video.
            case TYPE_HALF_CENTER:
                videoWidth = parentWidth / 2;
                parentHeight /= 2;
                videoHeight = parentHeight;
                ruleType = RelativeLayout.CENTER_IN_PARENT;
                break;
            // Plain grid cell where the video fills the cell, e.g. 1080x1920 in thirds gives
            // 360x640.
            case TYPE_THIRD:
                parentWidth /= 3;
                parentHeight /= 3;
                videoHeight = parentHeight;
                videoWidth = parentWidth;
                ruleType = RelativeLayout.CENTER_IN_PARENT;
                break;
            // A half-width cell holds a third-width video against its right edge. Paired with
            // TYPE_THIRD_RIGHT, which puts the same video against the left edge of the other half,
            // the two tiles meet at the centre. For width 1080 the cell is 540 and the video 360,
            // so the video spans 180 to 540.
            case TYPE_THIRD_LEFT:
                videoWidth = parentWidth / 3;
                parentHeight /= 3;
                videoHeight = parentHeight;
                parentWidth /= 2;
                ruleType = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            // A full-width cell with a third-width video centred in it, for a tile alone in its
            // row.
            case TYPE_THIRD_CENTER:
                videoWidth = parentWidth / 3;
                parentHeight /= 3;
                videoHeight = parentHeight;
                ruleType = RelativeLayout.CENTER_IN_PARENT;
                break;
            case TYPE_THIRD_RIGHT:
                videoWidth = parentWidth / 3;
                parentHeight /= 3;
                videoHeight = parentHeight;
                parentWidth /= 2;
                ruleType = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case TYPE_QUART:
                parentWidth /= 4;
                parentHeight /= 4;
                videoHeight = parentHeight;
                videoWidth = parentWidth;
                ruleType = RelativeLayout.CENTER_IN_PARENT;
                break;
            // Quarter-grid version of the left/right pair: a half-width cell with a quarter-width
            // video, aligned right here and left in TYPE_QUART_HALF_RIGHT, so both meet at the
            // centre line.
            case TYPE_QUART_HALF_LEFT:
                videoWidth = parentWidth / 4;
                parentHeight /= 4;
                videoHeight = parentHeight;
                parentWidth /= 2;
                ruleType = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            case TYPE_QUART_HALF_RIGHT:
                videoWidth = parentWidth / 4;
                parentHeight /= 4;
                videoHeight = parentHeight;
                parentWidth /= 2;
                ruleType = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            // Side cell of a centred row of three quarter tiles: the video is a quarter of the
            // width and the cell takes half of what remains. For width 1080 the video is 270 and
            // the cell (1080 - 270) / 2 = 405, so 405 + 270 (TYPE_QUART_CENTER) + 405 = 1080.
            case TYPE_QUART_LEFT:
                videoWidth = parentWidth / 4;
                parentHeight /= 4;
                videoHeight = parentHeight;
                parentWidth = (parentWidth - videoWidth) / 2;
                ruleType = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
            case TYPE_QUART_CENTER:
                parentWidth /= 4;
                parentHeight /= 4;
                videoHeight = parentHeight;
                videoWidth = parentWidth;
                ruleType = RelativeLayout.CENTER_IN_PARENT;
                break;
            // Mirror of TYPE_QUART_LEFT, with the same sizes but the video against the cell's left
            // edge.
            case TYPE_QUART_RIGHT:
                videoWidth = parentWidth / 4;
                parentHeight /= 4;
                videoHeight = parentHeight;
                parentWidth = (parentWidth - videoWidth) / 2;
                ruleType = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            // A full-width cell with a quarter-width video centred in it.
            case TYPE_QUART_FULL_CENTER:
                videoWidth = parentWidth / 4;
                parentHeight /= 4;
                videoHeight = parentHeight;
                ruleType = RelativeLayout.CENTER_IN_PARENT;
                break;

        }
        return new LayoutRect(parentWidth, parentHeight, videoWidth, videoHeight, ruleType);
    }



    /**
     * Maps count 1 to the full view, 2 to halves, 3 to 9 to thirds and 10 or more to quarters. For
     * the listed counts, one to three positions get a centred or paired type and every other
     * position gets the plain cell. For example, 4 tiles give position 0 TYPE_THIRD_CENTER and
     * positions 1 to 3 TYPE_THIRD.
     */
    @LayoutType
    @SuppressWarnings("RedundantIfStatement")
    public static int getLayoutTypeHeadUp(int count, int position) {
        switch (count) {
            case 1:
                return TYPE_FULL;
            case 2:
                return TYPE_HALF;
            case 3:
                return TYPE_THIRD;
            case 4:
                if (position == 0) {
                    return TYPE_THIRD_CENTER;
                } else {
                    return TYPE_THIRD;
                }
            case 5:
                if (position == 0) {
                    return TYPE_THIRD_LEFT;
                } else if (position == 3){
                    return TYPE_THIRD_RIGHT;
                } else {
                    return TYPE_THIRD;
                }
            case 6:
            case 9:
                return TYPE_THIRD;
            case 7:
                if (position == 0) {
                    return TYPE_THIRD_CENTER;
                }
                return TYPE_THIRD;
            case 8:
                if (position == 0) {
                    return TYPE_THIRD_LEFT;
                } else if (position == 5){
                    return TYPE_THIRD_RIGHT;
                } else {
                    return TYPE_THIRD;
                }
            case 10:
                if (position == 0) {
                    return TYPE_QUART_HALF_LEFT;
                } else if (position == 5){
                    return TYPE_QUART_HALF_RIGHT;
                } else {
                    return TYPE_QUART;
                }
            case 11:
                if (position == 0) {
                    return TYPE_QUART_LEFT;
                } else if (position == 5){
                    return TYPE_QUART_CENTER;
                } else if (position == 8){
                    return TYPE_QUART_RIGHT;
                } else {
                    return TYPE_QUART;
                }
            case 13:
                if (position == 0) {
                    return TYPE_QUART_FULL_CENTER;
                }
                return TYPE_QUART;
            case 14:
                if (position == 0) {
                    return TYPE_QUART_HALF_LEFT;
                } else if (position == 7){
                    return TYPE_QUART_HALF_RIGHT;
                }
                return TYPE_QUART;
            case 15:
                if (position == 0) {
                    return TYPE_QUART_LEFT;
                } else if (position == 7){
                    return TYPE_QUART_CENTER;
                } else if (position == 11){
                    return TYPE_QUART_RIGHT;
                }
                return TYPE_QUART;
            // Counts without a case fall here: zero or negative get TYPE_HALF, while 12 and
            // anything above 15 get TYPE_QUART at every position.
            default:
                if (count < 3) {
                    return TYPE_HALF;
                }
                return TYPE_QUART;
        }
    }


    /**
     * Same scheme as getLayoutTypeHeadUp, but the special tiles sit at other positions. Small
     * counts use halves: with 3 tiles, position 1 gets TYPE_HALF_CENTER, and all 4 tiles of a
     * count of 4 get TYPE_HALF.
     */
    @LayoutType
    @SuppressWarnings("RedundantIfStatement")
    public static int getLayoutTypeHeadDown(int count, int position) {
        switch (count) {
            case 1:
                return TYPE_FULL;
            case 2:
                return TYPE_HALF;
            case 3:
                if (position == 1) {
                    return TYPE_HALF_CENTER;
                }
                return TYPE_HALF;
            case 4:
                return TYPE_HALF;
            case 5:
                if (position == 1) {
                    return TYPE_THIRD_LEFT;
                } else if (position == 3){
                    return TYPE_THIRD_RIGHT;
                } else {
                    return TYPE_THIRD;
                }
            case 6:
            case 9:
                return TYPE_THIRD;
            case 7:
                if (position == 2) {
                  return TYPE_THIRD_CENTER;
                }
                return TYPE_THIRD;
            case 8:
                if (position == 2) {
                    return TYPE_THIRD_LEFT;
                } else if (position == 5){
                    return TYPE_THIRD_RIGHT;
                } else {
                    return TYPE_THIRD;
                }
            case 10:
                if (position == 2) {
                    return TYPE_QUART_HALF_LEFT;
                } else if (position == 10){
                    return TYPE_QUART_HALF_RIGHT;
                } else {
                    return TYPE_QUART;
                }
            case 11:
                if (position == 2) {
                    return TYPE_QUART_LEFT;
                } else if (position == 5){
                    return TYPE_QUART_CENTER;
                } else if (position == 8){
                    return TYPE_QUART_RIGHT;
                } else {
                    return TYPE_QUART;
                }
            case 13:
                if (position == 3) {
                    return TYPE_QUART_FULL_CENTER;
                }
                return TYPE_QUART;
            case 14:
                if (position == 3) {
                    return TYPE_QUART_HALF_LEFT;
                } else if (position == 10){
                    return TYPE_QUART_HALF_RIGHT;
                }
                return TYPE_QUART;
            case 15:
                if (position == 3) {
                    return TYPE_QUART_LEFT;
                } else if (position == 7){
                    return TYPE_QUART_CENTER;
                } else if (position == 11){
                    return TYPE_QUART_RIGHT;
                }
                return TYPE_QUART;
            default:
                if (count < 3) {
                    return TYPE_HALF;
                }
                return TYPE_QUART;
        }
    }



    /**
     * Result of getLayoutRect: parentWidth/parentHeight are the container cell size,
     * videoWidth/videoHeight the video view size, and videoRectRule a RelativeLayout rule verb
     * placing the video within the cell.
     */
    public static class LayoutRect {
        public int videoRectRule;
        public int parentHeight;
        public int parentWidth;
        public int videoHeight;
        public int videoWidth;

        /**
         * Package-private, so only code in this package can create one; note the cell size comes
         * before the video size.
         */
        LayoutRect(int parentWidth, int parentHeight, int videoWidth, int videoHeight, int ruleType) {
            this.parentWidth = parentWidth;
            this.parentHeight = parentHeight;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoRectRule = ruleType;
        }

    }


}
