package com.cysavan.mediaengine.engines;

import com.cysavan.mediaengine.api.ICameraEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The video sources the user can switch between (built-in back and front cameras, USB cameras,
 * sources of the host app) in the order they were registered, the current one (cameraIndex), and
 * the screen capture engine.
 */
public class CameraPlugin {
    private static final CameraPlugin INSTANCE = new CameraPlugin();
    private final List<ICameraEngine> cameraList = new CopyOnWriteArrayList<>();
    private int cameraIndex = 0;
    private ScreenCaptureEngine screenCapture;

    private CameraPlugin() {
    }

    public static CameraPlugin getInstance() {
        return INSTANCE;
    }

    public List<ICameraEngine> getCameraList() {
        return cameraList;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public ScreenCaptureEngine getScreenCapture() {
        return screenCapture;
    }

    public void setScreenCapture(ScreenCaptureEngine screenCapture) {
        this.screenCapture = screenCapture;
    }

    /** Adds the source once; null is ignored. */
    public void registerCamera(ICameraEngine engine) {
        if (engine != null && !cameraList.contains(engine)) {
            cameraList.add(engine);
        }
    }

    /** Removes the source; the current index keeps pointing at the same source where it can. */
    public void unRegisterCamera(ICameraEngine engine) {
        int i = cameraList.indexOf(engine);
        if (i < 0) {
            return;
        }
        cameraList.remove(i);
        if (i < cameraIndex || cameraIndex >= cameraList.size()) {
            cameraIndex = Math.max(0, cameraIndex - 1);
        }
    }

    /**
     * The current source (current true) or the one after it, which becomes current; null without
     * sources.
     */
    public ICameraEngine nextCameraEngine(boolean current) {
        if (cameraList.isEmpty()) {
            return null;
        }
        if (cameraIndex >= cameraList.size()) {
            cameraIndex = 0;
        }
        if (!current) {
            cameraIndex = (cameraIndex + 1) % cameraList.size();
        }
        return cameraList.get(cameraIndex);
    }

    /** The source at position, which becomes current; null for a position out of the list. */
    public ICameraEngine chooseCameraEngine(int position) {
        if (position < 0 || position >= cameraList.size()) {
            return null;
        }
        cameraIndex = position;
        return cameraList.get(position);
    }

    /**
     * After a call or a recording: the built-in cameras, which each call or recording registers
     * anew, are dropped and the first source becomes current.
     */
    public void clearCamera() {
        for (ICameraEngine engine : cameraList) {
            if (engine instanceof NativeCameraEngine) {
                cameraList.remove(engine);
            }
        }
        cameraIndex = 0;
    }
}
