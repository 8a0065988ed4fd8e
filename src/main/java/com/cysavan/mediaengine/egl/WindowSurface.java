package com.cysavan.mediaengine.egl;

import android.view.Surface;

/**
 * The window of a Surface; release also releases the Surface when asked to.
 */
public class WindowSurface extends EglSurface {
    private Surface surface;
    private final boolean releaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore, eglCore.createWindowSurface(surface), -1, -1);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    /** Draws into this window while reading (e.g. a blit's source) from the offscreen surface. */
    public void makeCurrentReadFrom(EglSurface readSurface) {
        eglCore.makeCurrent(eglSurface, readSurface.eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    @Override
    public void release() {
        super.release();
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
