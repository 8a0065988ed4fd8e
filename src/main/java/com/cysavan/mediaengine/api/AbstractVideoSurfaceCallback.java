package com.cysavan.mediaengine.api;

import android.opengl.Matrix;

/**
 * A preview that keeps the video's shape: the frames (previewWidth x previewHeight) are fitted
 * into the surface and turned by projectM (e.g. for a portrait camera).
 */
public abstract class AbstractVideoSurfaceCallback extends AbstractSurfaceCallback {
    protected final float[] projectM = new float[16];
    protected int previewWidth = 1280;
    protected int previewHeight = 720;

    protected AbstractVideoSurfaceCallback() {
        Matrix.setIdentityM(projectM, 0);
    }

    @Override
    protected float[] getMvpMatrix() {
        return projectM;
    }

    /** The largest rectangle of the preview's shape centred in the surface. */
    @Override
    protected int[] getViewport() {
        if (previewWidth <= 0 || previewHeight <= 0) {
            return super.getViewport();
        }
        int w = surfaceWidth, h = surfaceWidth * previewHeight / previewWidth;
        if (h > surfaceHeight) {
            h = surfaceHeight;
            w = surfaceHeight * previewWidth / previewHeight;
        }
        return new int[]{(surfaceWidth - w) / 2, (surfaceHeight - h) / 2, w, h};
    }
}
