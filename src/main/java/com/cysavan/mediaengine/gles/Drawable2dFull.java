package com.cysavan.mediaengine.gles;

import com.cysavan.mediaengine.gles.core.Drawable2d;

/**
 * A quad from -1 to 1 (triangle strip, 3 floats a vertex) with the image's top row at the top.
 */
public class Drawable2dFull extends Drawable2d {
    private static final float[] VERTICES = {-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f};
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public Drawable2dFull() {
        super(3, VERTICES, TEX_COORDS);
    }
}
