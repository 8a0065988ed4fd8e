/*
 * Drives a USB UVC camera and an inertial sensor reached over a CDC link for one USB device.
 * openCamera registers a USBMonitor whose listener asks for permission on attach. On connect it
 * opens the camera, picks a supported preview size and frame-rate range, starts preview and hands
 * each frame, with its chroma pairs swapped, to onNewFrameListener. The CDC singleton reports link
 * state through onCDCConnected and onCDCDettached; a connect starts the accelerometer, magnetic
 * and gyroscope streams, whose samples are remapped and passed to the ImuDataCallback. mUVCCamera
 * is shared by these paths and is only read, replaced or released while holding mSync.
 */
package com.cysavan.mediaengine.engines;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Build;

import com.drasarex.hileiaps.R;
import com.drasarex.usb.IImuData;
import com.drasarex.usb.Size;
import com.drasarex.usb.USBMonitor;
import com.drasarex.usb.UVCCamera;
import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.imu.CDC;
import com.cysavan.mediaengine.vslam.ImuDataCallback;
import com.cysavan.publiclib.toast.ToastUtils;
import com.cysavan.publiclib.utils.DeviceUtil;

import java.util.List;

public class F400USBCameraEngine extends USBCameraEngine implements CDC.OnCDCListener {
    private final String TAG = "F400USBCameraEngine";

    /**
     * Frame-rate bounds passed to setPreviewSize for sizes below 1920 wide and for sizes that
     * match no other branch.
     */
    private static final int MIN_FRAME_RATE = 1;
    private static final int MAX_FRAME_RATE = 31;
    /**
     * Set and cleared by the CDC listener callbacks and read by the IMU callback; volatile makes
     * each change visible to the thread that reads it.
     */
    private volatile boolean mCDCIsConnected = false;
    /**
     * Latest vector of each kind, three axes each; they start at zero, so until a type first
     * arrives the callbacks report zeros for it.
     */
    private float[] magnitudeValues = new float[3];
    private float[] accelerometerValues = new float[3];
    private float[] gyscopeValues = new float[3];
    /**
     * Last value given to setOrientation; PORTRAIT makes frames report a rotation of 270, any
     * other value 0.
     */
    private int preViewRotation = 0;

    private ImuDataCallback imuDataCallback;

    @Override
    public int getDeviceId() {
        return mUsbDevice.getDeviceId();
    }

    public F400USBCameraEngine(Context context, UsbDevice usbDevice) {
        super(context, usbDevice);

        // The CDC link is a shared singleton: it is given the application context and this engine
        // is registered as its listener.
        CDC.getInstance().setContext(context.getApplicationContext());
        CDC.getInstance().setOnCDCListener(this);
    }

    /**
     * Receives USB events once openCamera registers the monitor; hasAttach blocks repeated
     * permission requests until a detach, disconnect or cancel clears it.
     */
    private USBMonitor.OnDeviceConnectListener mDeviceListener = new USBMonitor.OnDeviceConnectListener() {

        @Override
        public void onAttach(UsbDevice device) {
            XLog.i(TAG, "onAttach");
            // Only UVC devices are handled, and only while no attach is pending.
            if (!hasAttach && DeviceUtil.isUVC(device)) {
                hasAttach = true;
                if (mUSBMonitor != null) {
                    mUSBMonitor.requestPermission(device);
                }
            }
        }

        @Override
        public void onDettach(UsbDevice device) {
            hasAttach = false;
            XLog.i(TAG, "onDettach");
            // Drops this engine from CameraPlugin; the CDC link is detached only when the device
            // name contains the F400 product string.
            CameraPlugin.getInstance().unRegisterCamera(F400USBCameraEngine.this);
            // F400 configuration
            String deviceName = DeviceUtil.usbDeviceName(device);
            if (deviceName.contains(MediaEngineConstant.USB_PRODUCT_F400)) {
                CDC.getInstance().CDCDetach();
            }
        }

        @Override
        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            XLog.i(TAG, "onConnect");
            // Any earlier camera is closed first; releaseCamera also detaches CDC, so the
            // permission request below for an F400 starts a fresh link.
            releaseCamera();
            // F400 configuration
            String deviceName = DeviceUtil.usbDeviceName(device);
            if (deviceName.contains(MediaEngineConstant.USB_PRODUCT_F400)) {
                CDC.getInstance().requestUsbPermission();
            }

            final UVCCamera camera = new UVCCamera();
            try {
                camera.open(ctrlBlock);
            } catch (Exception e) {
                XLog.e(TAG, e.toString());
                if (e instanceof UnsupportedOperationException) {
                    return;
                }
            }

            // Runs inside the try so a failure here, such as an empty size list making
            // selectPreviewSize throw, destroys the camera and aborts the connect.
            try {
                selectPreviewSize(camera);
                // The frame-rate range depends on the chosen size: below 1920 wide uses 1 to 31,
                // 1920x1080 uses 1 to 61, 3840x2160 is fixed at 30, anything else 1 to 31;
                // 1280x720, for example, takes this first branch.
                if (preViewWidth < 1920) {
                    camera.setPreviewSize(preViewWidth, preViewHeight, 1, MAX_FRAME_RATE, 1, 1.0f);
                } else if (preViewWidth == 1920 && preViewHeight == 1080) {
                    camera.setPreviewSize(preViewWidth, preViewHeight, 1, 61, 1, 1.0f);
                } else if (preViewWidth == 3840 && preViewHeight == 2160) {
                    camera.setPreviewSize(preViewWidth, preViewHeight, 30, 30, 1, 1.0f);
                }else {
                    camera.setPreviewSize(preViewWidth, preViewHeight, MIN_FRAME_RATE, MAX_FRAME_RATE, 1, 1.0f);
                }
                XLog.i(TAG, "set preview size: %d %d", preViewWidth, preViewHeight);
            } catch (Exception e) {
                XLog.e(TAG, e.toString());
                closeAndDestroy(camera);
                return;
            }
            // An earlier texture is released before the new one replaces it, so repeated connects
            // do not keep old textures.
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            mSurfaceTexture = new SurfaceTexture(-1);
            camera.setPreviewTexture(mSurfaceTexture);
            camera.setFrameCallback((frame, pixelFormat) -> {
                if (onNewFrameListener != null) {
                    // The buffer holds the luma plane plus interleaved chroma at half its size. At
                    // 1280x720 that is 921600 + 460800 = 1382400 bytes. Both buffers are allocated
                    // again only when the frame size changes.
                    int ySize = preViewWidth * preViewHeight;
                    int uvSize = ySize / 2;
                    if (yuvData == null || yuvData.length != ySize + uvSize) {
                        yuvData = new byte[ySize + uvSize];
                    }
                    // Luma is copied straight into place; chroma goes into uvData first so it can
                    // be written back with each pair swapped.
                    frame.get(yuvData, 0, ySize);
                    if (uvData == null || uvData.length != uvSize) {
                        uvData = new byte[uvSize];
                    }
                    frame.get(uvData, 0, uvSize);
                    // Swap the order of each interleaved chroma pair
                    for (int i = 0; i < uvSize; i += 2) {
                        yuvData[ySize + i] = uvData[i + 1];
                        yuvData[ySize + i + 1] = uvData[i];
                    }
                    int rotation = 0;
                    if (preViewRotation == MediaEngineConstant.ScreenOrientation.PORTRAIT) {
                        rotation = 270;
                    }
                    onNewFrameListener.onNewFrame(yuvData, preViewWidth, preViewHeight, rotation);
                }
            }, 5);
            // The camera is stored under mSync only after preview starts, so openCamera and
            // closeCamera never see a camera still being set up.
            camera.startPreview();
            synchronized (mSync) {
                mUVCCamera = camera;
            }
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            XLog.i(TAG, "onDisconnect");
            // Releasing the camera and clearing hasAttach lets a later attach request permission
            // again.
            releaseCamera();
            hasAttach = false;
        }

        @Override
        public void onCancel(UsbDevice device) {
            XLog.i(TAG, "onCancel");
            hasAttach = false;
        }
    };

    /**
     * eventId 1 asks for 1280x720 and 2 for 1920x1080; any other value keeps the previous request,
     * and selectPreviewSize may still change it on connect.
     */
    private void initUsbCameraParam(int eventId) {
        switch (eventId) {
            case 1:
                preViewWidth = 1280;
                preViewHeight = 720;
                break;
            case 2:
                preViewWidth = 1920;
                preViewHeight = 1080;
                break;
        }
        XLog.i(TAG, "initUsbCameraParam: %d %d %d", eventId, preViewWidth, preViewHeight);
    }

    /**
     * Builds and registers a fresh USBMonitor on each call, unregistering any earlier one first so
     * events are not delivered twice; if a camera is still held, its preview is restarted. Always
     * returns 0.
     */
    @Override
    public int openCamera(int eventId, SurfaceTexture surfaceTexture) {
        XLog.i(TAG, "openCamera");
        inUse = true;
        initUsbCameraParam(eventId);
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
        }
        mUSBMonitor = new USBMonitor(mContext, mDeviceListener);
        mUSBMonitor.register();
        synchronized (mSync) {
            if (mUVCCamera != null) {
                mUVCCamera.startPreview();
            }
        }
        return 0;
    }

    /**
     * Stops preview, unregisters and drops the monitor, then releases the camera and the texture,
     * all under mSync; returns 0 even when nothing was open, and a later openCamera builds a new
     * monitor.
     */
    @Override
    public int closeCamera() {
        XLog.i(TAG, "closeCamera");
        inUse = false;
        synchronized (mSync) {
            if (mUVCCamera != null) {
                mUVCCamera.stopPreview();
            }
            if (mUSBMonitor != null) {
                mUSBMonitor.unregister();
            }
            releaseCamera();
            if (mUSBMonitor != null) {
                mUSBMonitor = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            return 0;
        }
    }

    @Override
    public String getInfo() {
        return DeviceUtil.usbDeviceName(mUsbDevice);
    }

    @Override
    public void setOrientation(int rotation) {
        preViewRotation = rotation;
    }

    /**
     * Does nothing when no camera is held; errors from detach, close or destroy are swallowed, and
     * finally clears mUVCCamera either way.
     */
    private void releaseCamera() {
        XLog.e(TAG, "releaseCamera");
        synchronized (mSync) {
            if (mUVCCamera != null) {
                try {
                    // F400 configuration
                    CDC.getInstance().CDCDetach();
                    mUVCCamera.close();
                    mUVCCamera.destroy();
                } catch (final Exception e) {
                } finally {
                    mUVCCamera = null;
                }
            }

        }
    }

    /**
     * Replaces the requested size with a supported one: an exact match wins at once, otherwise the
     * same-aspect size with the nearest width, otherwise the first listed size. Asking for
     * 1920x1080 from 1280x720 and 3840x2160 gives 1280x720, since 640 is nearer than 1920.
     */
    private void selectPreviewSize(UVCCamera uvcCamera) {
        if (uvcCamera != null) {
            String supportSize  = uvcCamera.getSupportedSize();
            XLog.i(TAG, "usb camera support size str: %s", supportSize);
            List<com.drasarex.usb.Size> supportSizeList = uvcCamera.getSupportedSizeList();
            com.drasarex.usb.Size selectSize = null;
            for (com.drasarex.usb.Size size: supportSizeList) {
                XLog.i(TAG, "usb camera support size: %d %d %d", size.width, size.height, size.frame_type);
                if (size.width == preViewWidth && size.height == preViewHeight) {
                    selectSize = size;
                    break;
                }
                // Same aspect ratio: keep the size whose width is closest to the requested one
                if (size.width * preViewHeight == size.height * preViewWidth) {
                    if (selectSize == null || Math.abs(selectSize.width - preViewWidth)
                            > Math.abs(size.width - preViewWidth)) {
                        selectSize = size;
                    }
                }
            }
            if (selectSize != null) {
                preViewWidth = selectSize.width;
                preViewHeight = selectSize.height;
                return;
            }
            // No exact or same-aspect size was found, so the first entry is used; an empty list
            // throws here.
            preViewWidth = supportSizeList.get(0).width;
            preViewHeight = supportSizeList.get(0).height;
            XLog.i(TAG, "special device");
        }
    }

    public void setImuDataCallback(ImuDataCallback imuDataCallback) {
        this.imuDataCallback = imuDataCallback;
    }

    /**
     * Shows a toast and returns when the CDC link is down; otherwise starts the three streams with
     * iImuData as receiver and logs the outcome. Its only caller, onCDCConnected, sets the flag
     * just before.
     */
    private void startInertialSensor() {
        XLog.e(TAG, "startInertialSensor");

        if (!mCDCIsConnected) {
            ToastUtils.show(R.string.device_connect_failed);
            return;
        }

        // Accelerometer, magnetic field, gyroscope
        int[] typesA = {2, 6, 4};

        boolean isStart = CDC.getInstance().startSensorA(typesA, iImuData);
        if (isStart) {
            XLog.e(TAG, "startSensorA success!");
        } else {
            XLog.e(TAG, "startSensorA failure!");
        }
    }

    /**
     * Accelerometer and gyroscope samples are remapped in the caller's array from (x, y, z) to
     * (-x, z, -y) before copying: (1, 2, 3) becomes (-1, 3, -2). Magnetic samples are copied
     * unchanged.
     */
    private final IImuData iImuData = new IImuData() {
        @Override
        public void onImuData(float[] fpArr, long timeUs, int type) {
            /**
             * Accelerometer = 2;
             * Gyroscope = 4;
             * Magnetic field = 6;
             */
            if (type == 2
                    || type == 6
                    || type == 4) {
                // Samples that arrive after a CDC detach are dropped.
                if (!mCDCIsConnected) return;

                if (type == 2) {
                    fpArr[0] *= -1;
                    float fy = -fpArr[1];
                    fpArr[1] = fpArr[2];
                    fpArr[2] = fy;
                    System.arraycopy(fpArr, 0, accelerometerValues, 0, accelerometerValues.length);
                } else if (type == 4) {
                    fpArr[0] *= -1;
                    float fy = -fpArr[1];
                    fpArr[1] = fpArr[2];
                    fpArr[2] = fy;
                    System.arraycopy(fpArr, 0, gyscopeValues, 0, gyscopeValues.length);
                } else if (type == 6) {

                    System.arraycopy(fpArr, 0, magnitudeValues, 0, magnitudeValues.length);
                }

                // Each accepted sample fires all three callbacks with the stored vectors, so one
                // update also repeats the other two last values.
                if (imuDataCallback != null) {
                    imuDataCallback.onGyroscopeChanged(gyscopeValues[0], gyscopeValues[1], gyscopeValues[2]);
                    imuDataCallback.onMagneticValues(magnitudeValues[0], magnitudeValues[1], magnitudeValues[2]);
                    imuDataCallback.onAccelerometerChanged(accelerometerValues[0], accelerometerValues[1], accelerometerValues[2]);
                }
            }
        }

        @Override
        public void onRelativeData(double[] doubleArr) {
        }

        @Override
        public void onLightSensorData(float v) {

        }

        @Override
        public void onGravityData(float[] floats) {

        }

        @Override
        public void onLinearAccData(float[] floats) {

        }
    };

    /**
     * The flag is set before the sensors start so startInertialSensor passes its check; sensors
     * start only on API 26 or newer.
     */
    @Override
    public void onCDCConnected() {
        XLog.i(TAG, "onCDCConnected");
        mCDCIsConnected = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startInertialSensor();
        }
    }

    /**
     * Clearing the flag makes iImuData drop any samples that follow.
     */
    @Override
    public void onCDCDettached() {
        XLog.i(TAG, "onCDCDettached");
        mCDCIsConnected = false;
    }
}
