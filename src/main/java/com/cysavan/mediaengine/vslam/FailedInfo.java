package com.cysavan.mediaengine.vslam;

/**
 * A mark that SLAM could not place, shown at x, y (fractions of the frame) for count + 1 more
 * processed frames.
 */
public class FailedInfo implements Cloneable {
    public float x;
    public float y;
    public int count = 30;

    @Override
    public FailedInfo clone() throws CloneNotSupportedException {
        return (FailedInfo) super.clone();
    }
}
