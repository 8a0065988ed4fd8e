package com.cysavan.mediaengine.gles;

import com.cysavan.mediaengine.gles.core.Drawable2d;

/**
 * Vertex data of the marks: positions of 3 floats, filled by the programs per mark.
 */
public class Drawable2dMarkers extends Drawable2d {
    public Drawable2dMarkers() {
        super(3, null, null);
    }
}
