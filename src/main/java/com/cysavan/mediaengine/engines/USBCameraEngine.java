package com.cysavan.mediaengine.engines;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;

import com.cysavan.mediaengine.api.AbstractCameraEngine;
import com.drasarex.usb.USBMonitor;
import com.drasarex.usb.UVCCamera;

/**
 * Base of the USB (UVC) camera engines: the device, its monitor and camera, and the frame buffers
 * the subclasses reuse. mSync guards mUVCCamera.
 */
public abstract class USBCameraEngine extends AbstractCameraEngine {
    protected final Context mContext;
    protected final UsbDevice mUsbDevice;
    protected final Object mSync = new Object();
    protected USBMonitor mUSBMonitor;
    protected UVCCamera mUVCCamera;
    protected SurfaceTexture mSurfaceTexture;
    protected volatile boolean hasAttach;
    protected byte[] yuvData;
    protected byte[] uvData;

    protected USBCameraEngine(Context context, UsbDevice usbDevice) {
        this.mContext = context.getApplicationContext();
        this.mUsbDevice = usbDevice;
    }

    public UsbDevice getUsbDevice() {
        return mUsbDevice;
    }

    @Override
    public abstract int getDeviceId();

    protected static void closeAndDestroy(UVCCamera camera) {
        try {
            camera.close();
            camera.destroy();
        } catch (Exception e) {
        }
    }
}
