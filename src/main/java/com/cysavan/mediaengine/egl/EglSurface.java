package com.cysavan.mediaengine.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * A surface of an EglCore, with its size.
 */
public abstract class EglSurface {
    protected final EglCore eglCore;
    protected EGLSurface eglSurface;
    private final int width;
    private final int height;

    protected EglSurface(EglCore eglCore, EGLSurface eglSurface, int width, int height) {
        this.eglCore = eglCore;
        this.eglSurface = eglSurface;
        this.width = width >= 0 ? width : eglCore.querySurface(eglSurface, EGL14.EGL_WIDTH);
        this.height = height >= 0 ? height : eglCore.querySurface(eglSurface, EGL14.EGL_HEIGHT);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface, eglSurface);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void release() {
        if (eglSurface != null) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = null;
        }
    }
}
