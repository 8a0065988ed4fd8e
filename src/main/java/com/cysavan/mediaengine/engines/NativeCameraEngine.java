package com.cysavan.mediaengine.engines;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.cysavan.mediaengine.api.AbstractCameraEngine;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The phone's back or front camera: NV21 preview frames of 1280x720 (quality 2: 1920x1080, or
 * the supported size nearest to it) to the frame listener, with flash, zoom and touch focus.
 */
@SuppressWarnings("deprecation")
public class NativeCameraEngine extends AbstractCameraEngine {
    private static final String TAG = "NativeCameraEngine";
    /** onError codes: the camera could not be opened, or failed while running. */
    public static final int ERROR_OPEN = 1;
    public static final int ERROR_RUNTIME = 2;

    private final Context mContext;
    private Camera camera;
    private int cameraId = -1;
    private int sensorOrientation;
    private boolean flashOn;

    public NativeCameraEngine(Context context, boolean front) {
        mContext = context.getApplicationContext();
        isFrontCamera = front;
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                sensorOrientation = info.orientation;
                break;
            }
        }
    }

    @Override
    public synchronized int openCamera(int qualityLevel, SurfaceTexture surfaceTexture) {
        if (camera != null) {
            return 0;
        }
        if (qualityLevel == 2) {
            preViewWidth = 1920;
            preViewHeight = 1080;
        } else {
            preViewWidth = 1280;
            preViewHeight = 720;
        }
        try {
            if (cameraId < 0) {
                throw new RuntimeException("no " + (isFrontCamera ? "front" : "back") + " camera");
            }
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = nearestSize(params.getSupportedPreviewSizes());
            if (size != null) {
                preViewWidth = size.width;
                preViewHeight = size.height;
            }
            params.setPreviewSize(preViewWidth, preViewHeight);
            params.setPreviewFormat(ImageFormat.NV21);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
            int bufferSize = preViewWidth * preViewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
            for (int i = 0; i < 3; i++) {
                camera.addCallbackBuffer(new byte[bufferSize]);
            }
            camera.setPreviewCallbackWithBuffer((data, cam) -> {
                OnNewFrameListener listener = onNewFrameListener;
                if (listener != null) {
                    listener.onNewFrame(data, preViewWidth, preViewHeight, sensorOrientation);
                }
                cam.addCallbackBuffer(data);
            });
            camera.setErrorCallback((error, cam) -> reportError(ERROR_RUNTIME));
            camera.startPreview();
            inUse = true;
            return 0;
        } catch (RuntimeException | IOException e) {
            Log.e(TAG, "openCamera: " + e);
            releaseCamera();
            reportError(ERROR_OPEN);
            return -1;
        }
    }

    private Camera.Size nearestSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            if (best == null || Math.abs(s.width * s.height - preViewWidth * preViewHeight)
                    < Math.abs(best.width * best.height - preViewWidth * preViewHeight)) {
                best = s;
            }
        }
        return best;
    }

    private void reportError(int code) {
        OnNewFrameListener listener = onNewFrameListener;
        if (listener != null) {
            listener.onError(code);
        }
    }

    @Override
    public synchronized int closeCamera() {
        releaseCamera();
        inUse = false;
        return 0;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        flashOn = false;
    }

    @Override
    public String getInfo() {
        return isFrontCamera ? "Front camera" : "Back camera";
    }

    @Override
    public int getDeviceId() {
        return cameraId;
    }

    @Override
    public synchronized boolean switchFlashLight(Context context) {
        if (flashOn) {
            closeFlashLight(context);
        } else {
            openFlashLight(context);
        }
        return flashOn;
    }

    @Override
    public synchronized void openFlashLight(Context context) {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public synchronized void closeFlashLight(Context context) {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlash(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) {
            return;
        }
        params.setFlashMode(mode);
        camera.setParameters(params);
        flashOn = Camera.Parameters.FLASH_MODE_TORCH.equals(mode);
    }

    /** A positive rate zooms in one step (a tenth of the range), a negative one zooms out. */
    @Override
    public synchronized void handleZoom(float scaleRate) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        int max = params.getMaxZoom();
        int step = Math.max(1, max / 10);
        int zoom = params.getZoom() + (scaleRate > 0 ? step : scaleRate < 0 ? -step : 0);
        params.setZoom(Math.max(0, Math.min(max, zoom)));
        camera.setParameters(params);
    }

    /**
     * Focuses on the point (x, y) of the preview frame; the callback gets whether the camera
     * focused.
     */
    @Override
    public synchronized void handleFocusMetering(int x, int y, FocusCallback focusCallback) {
        if (camera == null) {
            if (focusCallback != null) {
                focusCallback.onFocusResult(false);
            }
            return;
        }
        Camera.Parameters params = camera.getParameters();
        Rect area = focusArea(x, y, preViewWidth, preViewHeight);
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        if (params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        List<String> modes = params.getSupportedFocusModes();
        if (modes == null || !modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            if (focusCallback != null) {
                focusCallback.onFocusResult(false);
            }
            return;
        }
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(params);
        camera.autoFocus((success, cam) -> {
            if (focusCallback != null) {
                focusCallback.onFocusResult(success);
            }
        });
    }

    /** The camera's focus area (-1000..1000 on both axes) of 200x200 around (x, y) of a w x h frame. */
    static Rect focusArea(int x, int y, int w, int h) {
        int cx = x * 2000 / Math.max(1, w) - 1000;
        int cy = y * 2000 / Math.max(1, h) - 1000;
        int left = Math.max(-1000, Math.min(800, cx - 100));
        int top = Math.max(-1000, Math.min(800, cy - 100));
        return new Rect(left, top, left + 200, top + 200);
    }
}
