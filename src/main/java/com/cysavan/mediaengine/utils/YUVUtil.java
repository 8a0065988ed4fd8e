package com.cysavan.mediaengine.utils;

import android.graphics.Bitmap;

/**
 * YUV conversions.
 */
public class YUVUtil {
    private YUVUtil() {
    }

    /** An NV21 (YUV420SP, V before U) frame as an ARGB bitmap, BT.601 full range. */
    public static Bitmap yuv420spToBitmap(byte[] data, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int v = 0, u = 0;
            for (int i = 0; i < width; i++) {
                int y = data[j * width + i] & 0xff;
                if ((i & 1) == 0) {
                    v = (data[uvp++] & 0xff) - 128;
                    u = (data[uvp++] & 0xff) - 128;
                }
                int r = clamp(y + (int) (1.402f * v));
                int g = clamp(y - (int) (0.344f * u + 0.714f * v));
                int b = clamp(y + (int) (1.772f * u));
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(255, c);
    }
}
