/*
 * Stand-in for the USB (UVC) camera of the device SDK (a device and its native driver, not
 * available). It acts as a camera on the opened USB device: it offers its frame sizes (system
 * property drasarex.uvc.sizes, "WxH,WxH,...", 640x480, 1280x720 and 1920x1080 by default), and
 * while previewing it delivers YUV420SP (U before V) test frames at 30 fps to the frame callback;
 * after startKeyImu it reports the IMU of a device at rest at 100 Hz.
 */
package com.drasarex.usb;

import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class UVCCamera {
    private static final float GRAVITY = 9.80665f;
    private USBMonitor.UsbControlBlock ctrlBlock;
    private final List<Size> sizes = new ArrayList<>();
    private int width, height;
    private IFrameCallback frameCallback;
    private int pixelFormat;
    private volatile Thread previewThread;
    private volatile Thread imuThread;
    private boolean eis;

    public synchronized void open(USBMonitor.UsbControlBlock block) {
        if (block == null) {
            throw new UnsupportedOperationException("no USB device");
        }
        ctrlBlock = block;
        sizes.clear();
        String spec = System.getProperty("drasarex.uvc.sizes", "640x480,1280x720,1920x1080");
        for (String s : spec.split(",")) {
            String[] wh = s.trim().split("x");
            sizes.add(new Size(6, Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
        }
    }

    public synchronized String getSupportedSize() {
        StringBuilder sb = new StringBuilder("{\"formats\":[{\"size\":[");
        for (int i = 0; i < sizes.size(); i++) {
            sb.append(i == 0 ? "\"" : ",\"").append(sizes.get(i)).append('"');
        }
        return sb.append("]}]}").toString();
    }

    public synchronized List<Size> getSupportedSizeList() {
        return new ArrayList<>(sizes);
    }

    public void setPreviewSize(int width, int height, int mode) {
        setPreviewSize(width, height, 1, 31, mode, 1.0f);
    }

    public synchronized void setPreviewSize(int width, int height, int minFps, int maxFps, int mode, float bandwidth) {
        if (ctrlBlock == null) {
            throw new IllegalStateException("camera not open");
        }
        for (Size size : sizes) {
            if (size.width == width && size.height == height) {
                this.width = width;
                this.height = height;
                return;
            }
        }
        throw new IllegalArgumentException("unsupported size " + width + "x" + height);
    }

    public void setPreviewTexture(SurfaceTexture texture) {
    }

    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        this.frameCallback = callback;
        this.pixelFormat = pixelFormat;
    }

    public synchronized void startPreview() {
        if (ctrlBlock == null || width == 0 || previewThread != null) {
            return;
        }
        final int w = width, h = height;
        Thread t = new Thread(() -> {
            ByteBuffer frame = ByteBuffer.allocateDirect(w * h * 3 / 2);
            int n = 0;
            while (previewThread == Thread.currentThread()) {
                frame.clear();
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        frame.put((byte) (x + y + n));
                    }
                }
                while (frame.hasRemaining()) {
                    frame.put((byte) 0x60);
                    frame.put((byte) 0xA0);
                }
                frame.flip();
                IFrameCallback cb = frameCallback;
                if (cb != null) {
                    cb.onFrame(frame, pixelFormat);
                }
                n++;
                try {
                    Thread.sleep(33);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "UVCCamera-preview");
        t.setDaemon(true);
        previewThread = t;
        t.start();
    }

    public synchronized void stopPreview() {
        Thread t = previewThread;
        previewThread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public void setEis(boolean enable) {
        eis = enable;
    }

    public synchronized void startKeyImu(IKeyEvent keyEvent, IImuData imuData) {
        if (ctrlBlock == null) {
            throw new IllegalStateException("camera not open");
        }
        Thread t = new Thread(() -> {
            float[] values = new float[9];
            values[4] = GRAVITY;
            values[7] = 22f;
            values[8] = -42f;
            while (imuThread == Thread.currentThread()) {
                imuData.onImuData(values.clone(), System.nanoTime() / 1000, 0);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "UVCCamera-imu");
        t.setDaemon(true);
        imuThread = t;
        t.start();
    }

    public synchronized void stopKeyImu() {
        Thread t = imuThread;
        imuThread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public synchronized void close() {
        stopPreview();
        stopKeyImu();
        ctrlBlock = null;
    }

    public void destroy() {
        close();
        frameCallback = null;
    }
}
