package com.cysavan.mediaengine.egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.cysavan.mediaengine.gles.core.EglBase;

/**
 * An EGL display and context (GLES 3, else 2) for several surfaces: a window and offscreen
 * buffers that are made current in turn.
 */
public class EglCore {
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;

    public EglCore() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL");
        }
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, num, 0) || num[0] <= 0) {
            throw new RuntimeException("no EGL config");
        }
        config = configs[0];
        for (int clientVersion = 3; clientVersion >= 2 && context == null; clientVersion--) {
            EGLContext c = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE}, 0);
            if (c != null && c != EGL14.EGL_NO_CONTEXT) {
                context = c;
            }
        }
        if (context == null) {
            throw new RuntimeException("unable to create EGL context");
        }
    }

    EGLSurface createWindowSurface(Object surface) {
        EGLSurface s = EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
        if (s == null || s == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("unable to create window surface");
        }
        return s;
    }

    EGLSurface createOffscreenSurface(int width, int height) {
        EGLSurface s = EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        if (s == null || s == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("unable to create offscreen surface");
        }
        return s;
    }

    void makeCurrent(EGLSurface draw, EGLSurface read) {
        if (!EGL14.eglMakeCurrent(display, draw, read, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    public void makeNothingCurrent() {
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
    }

    boolean swapBuffers(EGLSurface surface) {
        return EGL14.eglSwapBuffers(display, surface);
    }

    int querySurface(EGLSurface surface, int what) {
        int[] value = new int[1];
        EGL14.eglQuerySurface(display, surface, what, value, 0);
        return value[0];
    }

    void releaseSurface(EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }

    public void release() {
        if (display != null) {
            makeNothingCurrent();
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        display = null;
        context = null;
        config = null;
    }
}
