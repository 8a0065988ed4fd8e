/*
 * Base for video sources that are played rather than opened as cameras: openCamera and closeCamera
 * set inUse and call play or stop, ignore the camera type and texture, and always return 0.
 * getInfo reports getName. Two sources are equal when they share a concrete class and getID, and
 * hashCode comes from getID to match.
 */
package com.cysavan.mediaengine.engines;

import android.graphics.SurfaceTexture;

import com.cysavan.mediaengine.api.AbstractCameraEngine;

public abstract class IMiriRenPSVideoSource extends AbstractCameraEngine {

    public abstract void play();

    public abstract void stop();

    public abstract String getName();

    public abstract String getID();

    public abstract String getDescription();

    @Override
    public String getInfo() {
        return getName();
    }

    @Override
    public int openCamera(int cameraType, SurfaceTexture outputSurfaceTexture) {
        inUse = true;
        play();
        return 0;
    }

    @Override
    public int closeCamera() {
        inUse = false;
        stop();
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IMiriRenPSVideoSource that = (IMiriRenPSVideoSource) obj;
        return getID().equals(that.getID());
    }

    @Override
    public int hashCode() {
        return getID().hashCode();
    }
}
