/*
 * Provides base state and no-op defaults for camera engines: a preview size starting at 1280x720,
 * a rotation, front-camera and in-use flags, and the frame listener. The flash, focus and zoom
 * methods do nothing here, and switchFlashLight reports false, so subclasses override only what
 * their camera supports.
 */
package com.cysavan.mediaengine.api;

import android.content.Context;

public abstract class AbstractCameraEngine implements ICameraEngine {
    protected int preViewWidth = 1280;
    protected int preViewHeight = 720;
    protected int preViewRotation = 0;
    protected boolean inUse;


    protected boolean isFrontCamera = false;


    protected OnNewFrameListener onNewFrameListener;

    @Override
    public boolean switchFlashLight(Context context) {
        return false;
    }

    public boolean inUse() {
        return inUse;
    }

    /**
     * Only stores the value as the preview rotation; nothing here applies it to the camera.
     */
    public void setOrientation(int orientation) {
        preViewRotation = orientation;
    }

    public void openFlashLight(Context context) {
    }

    public void closeFlashLight(Context context) {
    }

    public void handleFocusMetering(int x, int y, FocusCallback focusCallback) {
    }

    public void handleZoom(float scaleRate) {
    }

    public void setOnNewFrameListener(OnNewFrameListener listener) {
        this.onNewFrameListener = listener;
    }


    public int getPreViewWidth() {
        return this.preViewWidth;
    }

    public int getPreViewHeight() {
        return this.preViewHeight;
    }

    public boolean isFrontCamera() {
        return isFrontCamera;
    }

}
