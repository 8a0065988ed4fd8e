package com.cysavan.mediaengine.egl;

/**
 * A pbuffer of the given size to draw into before copying to a window.
 */
public class OffscreenSurface extends EglSurface {
    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore, eglCore.createOffscreenSurface(width, height), width, height);
    }
}
