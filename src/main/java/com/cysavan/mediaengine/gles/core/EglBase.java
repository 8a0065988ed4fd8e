package com.cysavan.mediaengine.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL 1.4 context with at most one surface (a pbuffer or a window), GLES 3 where the device
 * has it, else GLES 2. The context can share textures with sharedContext.
 */
public class EglBase {
    public static final int[] CONFIG_PLAIN = {
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
    public static final int[] CONFIG_PIXEL_BUFFER = {
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE};
    public static final int[] CONFIG_RECORDABLE = {
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE};

    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    public static EglBase create(EGLContext sharedContext, int[] configAttributes) {
        return new EglBase(sharedContext, configAttributes);
    }

    public static EglBase create() {
        return new EglBase(null, CONFIG_PLAIN);
    }

    private EglBase(EGLContext sharedContext, int[] configAttributes) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            throw new RuntimeException("no EGL config: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        config = configs[0];
        EGLContext share = sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext;
        for (int clientVersion = 3; clientVersion >= 2 && context == null; clientVersion--) {
            EGLContext c = EGL14.eglCreateContext(display, config, share,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE}, 0);
            if (c != null && c != EGL14.EGL_NO_CONTEXT) {
                context = c;
            }
        }
        if (context == null) {
            throw new RuntimeException("unable to create EGL context: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    public void createDummyPbufferSurface() {
        createPbufferSurface(1, 1);
    }

    public void createPbufferSurface(int width, int height) {
        checkNoSurface();
        surface = EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("unable to create pbuffer surface");
        }
    }

    public void createSurface(Surface windowSurface) {
        checkNoSurface();
        surface = EGL14.eglCreateWindowSurface(display, config, windowSurface, new int[]{EGL14.EGL_NONE}, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("unable to create window surface");
        }
    }

    private void checkNoSurface() {
        if (surface != EGL14.EGL_NO_SURFACE && surface != null) {
            throw new IllegalStateException("surface already created");
        }
    }

    public boolean hasSurface() {
        return surface != null && surface != EGL14.EGL_NO_SURFACE;
    }

    public void releaseSurface() {
        if (hasSurface()) {
            EGL14.eglDestroySurface(display, surface);
        }
        surface = EGL14.EGL_NO_SURFACE;
    }

    public EGLContext getEglBaseContext() {
        return context;
    }

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    public void detachCurrent() {
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(display, surface);
    }

    public void setPresentationTime(long nanos) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nanos);
    }

    public void release() {
        releaseSurface();
        detachCurrent();
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
        context = null;
        display = null;
        config = null;
    }
}
