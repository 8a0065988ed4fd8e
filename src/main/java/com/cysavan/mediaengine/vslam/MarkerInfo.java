package com.cysavan.mediaengine.vslam;

/**
 * A mark placed by SLAM. Its type and action are ordinals of MarkType and MarkAction, the order
 * of the call protocol's SlamType and SlamBrushAction. SLAM fills the screen position (preview
 * pixels), ratio, angle and, for arrows, the world position and scale. Marks sort in the order
 * they were added (marker id), which numbers the circles.
 */
public class MarkerInfo implements Comparable<MarkerInfo>, Cloneable {
    public enum MarkType { MARK_ARROW, MARK_CIRCLE, MARK_ICON, MARK_BRUSH, MARK_TEXT, MARK_IMAGE }

    public enum MarkAction { ACTION_DOWN, ACTION_MOVE, ACTION_UP }

    public int markerId;
    public String tag;
    public int action;
    public int type;
    public int color;
    public float radius;
    public String imgPath;
    public int textureWidth;
    public int textureHeight;
    public int textureIndex;
    public int textureRotation;
    public int preWidth;
    public int preHeight;
    public float[] screenPoints = new float[2];
    public float[] ratio = new float[2];
    public float[] angle = new float[3];
    public float[] worldPoints = new float[3];
    public float[] scale = new float[3];

    @Override
    public int compareTo(MarkerInfo o) {
        return Integer.compare(markerId, o.markerId);
    }

    @Override
    public MarkerInfo clone() throws CloneNotSupportedException {
        MarkerInfo m = (MarkerInfo) super.clone();
        m.screenPoints = screenPoints.clone();
        m.ratio = ratio.clone();
        m.angle = angle.clone();
        m.worldPoints = worldPoints.clone();
        m.scale = scale.clone();
        return m;
    }
}
