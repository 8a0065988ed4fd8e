package com.cysavan.mediaengine.vslam;

/**
 * A brush stroke kept by SLAM as a plane: its points in world space (3 floats each) and colour
 * (0xRRGGBB).
 */
public class PlaneInfo implements Cloneable {
    public int planeId;
    public int color;
    public int[] pointCount = new int[1];
    public float[] worldPoints = new float[0];

    @Override
    public PlaneInfo clone() throws CloneNotSupportedException {
        PlaneInfo p = (PlaneInfo) super.clone();
        p.pointCount = pointCount.clone();
        p.worldPoints = worldPoints.clone();
        return p;
    }
}
