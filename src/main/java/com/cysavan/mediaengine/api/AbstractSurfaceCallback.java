package com.cysavan.mediaengine.api;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cysavan.mediaengine.gles.ProgramTexture2d;
import com.cysavan.mediaengine.gles.core.EglBase;
import com.cysavan.mediaengine.gles.core.GlUtil;

/**
 * Shows the renderer's frames in a SurfaceView: render draws a texture of the renderer's context
 * (shared with the window's context) through previewTextureMatrix, drawBitmap shows a picture.
 * Both run on the renderer's thread with its context current and leave it current.
 */
public abstract class AbstractSurfaceCallback implements SurfaceHolder.Callback {
    protected final float[] previewTextureMatrix = new float[16];
    private final Object lock = new Object();
    private Surface surface;
    protected int surfaceWidth, surfaceHeight;
    private EglBase windowEgl;
    private ProgramTexture2d program;

    protected AbstractSurfaceCallback() {
        Matrix.setIdentityM(previewTextureMatrix, 0);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (lock) {
            surface = holder.getSurface();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (lock) {
            surface = holder.getSurface();
            surfaceWidth = width;
            surfaceHeight = height;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock) {
            surface = null;
            releaseWindow();
        }
    }

    /** The MVP matrix of the preview quad. */
    protected float[] getMvpMatrix() {
        return GlUtil.IDENTITY_MATRIX;
    }

    /** The viewport x, y, width, height of the preview in the surface. */
    protected int[] getViewport() {
        return new int[]{0, 0, surfaceWidth, surfaceHeight};
    }

    public boolean hasSurface() {
        synchronized (lock) {
            return surface != null && surfaceWidth > 0 && surfaceHeight > 0;
        }
    }

    public void render(int textureId, EglBase eglCore) {
        synchronized (lock) {
            if (!prepareWindow(eglCore)) {
                return;
            }
            program.draw(textureId, getMvpMatrix(), previewTextureMatrix);
            windowEgl.swapBuffers();
        }
        eglCore.makeCurrent();
    }

    public void drawBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        EGLDisplay prevDisplay = EGL14.eglGetCurrentDisplay();
        EGLSurface prevDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface prevRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext prevContext = EGL14.eglGetCurrentContext();
        synchronized (lock) {
            if (windowEgl == null || !prepareWindow(null)) {
                return;
            }
            int texture = GlUtil.createImageTexture(bitmap);
            program.draw(texture, GlUtil.IDENTITY_MATRIX, GlUtil.IDENTITY_MATRIX);
            windowEgl.swapBuffers();
            GlUtil.deleteTextureObject(texture);
        }
        if (prevContext != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglMakeCurrent(prevDisplay, prevDraw, prevRead, prevContext);
        }
    }

    private boolean prepareWindow(EglBase eglCore) {
        if (surface == null || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return false;
        }
        if (windowEgl == null) {
            if (eglCore == null) {
                return false;
            }
            windowEgl = EglBase.create(eglCore.getEglBaseContext(), EglBase.CONFIG_PLAIN);
            windowEgl.createSurface(surface);
            windowEgl.makeCurrent();
            program = new ProgramTexture2d();
        } else {
            windowEgl.makeCurrent();
        }
        int[] vp = getViewport();
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(vp[0], vp[1], vp[2], vp[3]);
        return true;
    }

    private void releaseWindow() {
        if (windowEgl != null) {
            windowEgl.makeCurrent();
            program.release();
            windowEgl.release();
            windowEgl = null;
            program = null;
        }
    }
}
