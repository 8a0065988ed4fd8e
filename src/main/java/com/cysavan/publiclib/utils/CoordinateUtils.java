package com.cysavan.publiclib.utils;

/** Coordinate helpers. */
public class CoordinateUtils {
    public static class MathUtil {
        /** Distance between (x1, y1) and (x2, y2). */
        public static double getDistance(double x1, double y1, double x2, double y2) {
            return Math.hypot(x1 - x2, y1 - y2);
        }
    }
}
