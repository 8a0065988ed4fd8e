package com.cysavan.mediaengine.gles.core;

/**
 * Quadratic Bezier curves in 3D.
 */
public class BezierUtil {
    /** Points of the curve from p0 through control point p1 to p2, end points included. */
    public static final int SEGMENTS = 8;

    private BezierUtil() {
    }

    /** (SEGMENTS + 1) points of 3 floats: B(t) = (1-t)^2 p0 + 2t(1-t) p1 + t^2 p2. */
    public static float[] bezierPoints(float[] p0, float[] p1, float[] p2) {
        float[] out = new float[(SEGMENTS + 1) * 3];
        for (int i = 0; i <= SEGMENTS; i++) {
            float t = (float) i / SEGMENTS;
            float a = (1 - t) * (1 - t), b = 2 * t * (1 - t), c = t * t;
            for (int k = 0; k < 3; k++) {
                out[i * 3 + k] = a * p0[k] + b * p1[k] + c * p2[k];
            }
        }
        return out;
    }
}
