package com.cysavan.mediaengine.api;

import android.content.Context;
import android.graphics.SurfaceTexture;

/**
 * A video source of the call: a camera (built-in or USB), the screen or an app's source. It is
 * opened with a quality level (1: 1280x720, 2: 1920x1080) and the media engine's surface texture,
 * and hands each frame to its listener.
 */
public interface ICameraEngine {

    interface OnNewFrameListener {
        /** An NV21 frame and the rotation (degrees) to show it upright. */
        void onNewFrame(byte[] data, int width, int height, int videoRotation);

        /** A frame in an external texture, with its texture matrix. */
        void onTextureFrame(SurfaceTexture surfaceTexture, float[] matrix, int width, int height, int videoRotation);

        void onError(int cameraErrorCode);
    }

    interface FocusCallback {
        void onFocusResult(boolean success);
    }

    int openCamera(int qualityLevel, SurfaceTexture surfaceTexture);

    int closeCamera();

    String getInfo();

    default int getDeviceId() {
        return 0;
    }

    boolean inUse();

    boolean isFrontCamera();

    int getPreViewWidth();

    int getPreViewHeight();

    void setOrientation(int orientation);

    void setOnNewFrameListener(OnNewFrameListener listener);

    boolean switchFlashLight(Context context);

    void openFlashLight(Context context);

    void closeFlashLight(Context context);

    void handleFocusMetering(int x, int y, FocusCallback focusCallback);

    void handleZoom(float scaleRate);
}
