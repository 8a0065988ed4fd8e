package com.cysavan.mediaengine.vslam;

import java.util.ArrayList;
import java.util.List;

/**
 * What SLAM found in a frame, for the renderer: state[0] (2 ok, 3 lost, -1 none), uiState (0
 * initialising, 1 tracking, 2 lost, 3 unsupported, -1 none), camera matrices, feature points and
 * the marks, strokes and failed marks to draw. A new SlamInfo shows nothing.
 */
public class SlamInfo implements Cloneable {
    public int uiState = -1;
    public int[] state = {-1};
    public float[] mvMatrix = new float[16];
    public float[] projectMatrix = new float[16];
    public float[] points = new float[0];
    public List<MarkerInfo> markers = new ArrayList<>();
    public List<PlaneInfo> plans = new ArrayList<>();
    public List<FailedInfo> failedMarkers = new ArrayList<>();

    /** A copy the renderer can keep while SLAM goes on with the next frame. */
    @Override
    public SlamInfo clone() throws CloneNotSupportedException {
        SlamInfo s = (SlamInfo) super.clone();
        s.state = state.clone();
        s.mvMatrix = mvMatrix.clone();
        s.projectMatrix = projectMatrix.clone();
        s.points = points.clone();
        s.markers = new ArrayList<>(markers.size());
        for (MarkerInfo m : markers) {
            s.markers.add(m.clone());
        }
        s.plans = new ArrayList<>(plans.size());
        for (PlaneInfo p : plans) {
            s.plans.add(p.clone());
        }
        s.failedMarkers = new ArrayList<>(failedMarkers.size());
        for (FailedInfo f : failedMarkers) {
            s.failedMarkers.add(f.clone());
        }
        return s;
    }
}
