/*
 * Drives a UVC USB camera and forwards its frames, key presses and IMU samples. openCamera
 * registers a USBMonitor; its listener requests permission when a UVC device attaches, then on
 * connect opens the camera, picks a preview size, and starts preview, frame delivery and the
 * key/IMU stream. Frames reach onNewFrameListener through one reused YUV buffer with a rotation
 * taken from setOrientation. Key events go to the OnKeyEventListener and IMU samples to the
 * ImuDataCallback. mSync guards the live camera, which closeCamera and releaseCamera tear down.
 */
package com.cysavan.mediaengine.engines;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.view.KeyEvent;

import com.drasarex.usb.IImuData;
import com.drasarex.usb.IKeyEvent;
import com.drasarex.usb.Size;
import com.drasarex.usb.USBMonitor;
import com.drasarex.usb.UVCCamera;
import com.miriren.common.utils.XLog;
import com.cysavan.mediaengine.MediaEngineConstant;
import com.cysavan.mediaengine.vslam.ImuDataCallback;
import com.cysavan.publiclib.utils.DeviceUtil;

import java.util.List;

/**
 * A928USBCameraEngine
 */
public class A928USBCameraEngine extends USBCameraEngine {
    private final String TAG = "A928USBCameraEngine";
    private OnKeyEventListener mOnKeyEventListener = null;
    private ImuDataCallback imuDataCallback;
    /**
     * Scratch arrays for one IMU sample, overwritten on every accepted sample rather than
     * reallocated.
     */
    private float[] magnitudeValues = new float[3];
    private final float[] accelerometerValues = new float[3];
    private final float[] gyroscopesValues = new float[3];
    /**
     * Written by setOrientation and read on every frame to choose the rotation reported to the
     * frame listener.
     */
    private int preViewRotation = 0;

    public interface OnKeyEventListener {
        /**
         * keyCode down
         *
         * @param keyCode
         * @param event
         */
        void onKeyDown(int keyCode, KeyEvent event);

        /**
         * keyCode up
         *
         * @param keyCode
         * @param event
         */
        void onKeyUp(int keyCode, KeyEvent event);
    }


    /**
     * get device deviceId
     *
     * @return
     */
    @Override
    public int getDeviceId() {
        // Reads the id from the UsbDevice held in mUsbDevice, so it stays the same across
        // reconnects of the camera.
        return mUsbDevice.getDeviceId();
    }

    /**
     * set OnKeyEventListener
     *
     * @param mOnKeyEventListener
     */
    public void setOnKeyEventListener(OnKeyEventListener mOnKeyEventListener) {
        this.mOnKeyEventListener = mOnKeyEventListener;
    }

    public void setImuDataCallback(ImuDataCallback imuDataCallback) {
        this.imuDataCallback = imuDataCallback;
    }

    public A928USBCameraEngine(Context context, UsbDevice usbDevice) {
        super(context, usbDevice);
    }

    /**
     * init preview size for the given mode
     *
     * @param cameraId
     */
    private void initUsbCameraParam(int cameraId) {
        // Ids 1 and 2 pick 720p and 1080p; any other id leaves the current preview size unchanged.
        // This is only the requested size, which selectPreviewSize may later replace with one the
        // camera supports.
        switch (cameraId) {
            case 1:
                preViewWidth = 1280;
                preViewHeight = 720;
                break;
            case 2:
                preViewWidth = 1920;
                preViewHeight = 1080;
                break;
            default:
                break;
        }

        XLog.i(TAG, "initUsbCameraParam: %d %d %d", cameraId, preViewWidth, preViewHeight);
    }

    private USBMonitor.OnDeviceConnectListener mDeviceListener = new USBMonitor.OnDeviceConnectListener() {

        @Override
        public void onAttach(UsbDevice device) {
            XLog.i(TAG, "onAttach");
            // hasAttach makes sure permission is requested only once until a detach, disconnect or
            // cancel clears it, and non-UVC devices are ignored.
            if (!hasAttach && DeviceUtil.isUVC(device)) {
                hasAttach = true;
                if (mUSBMonitor != null) {
                    mUSBMonitor.requestPermission(device);
                } else {
                    XLog.i(TAG, "onAttach mUSBMonitor == null");
                }
            }
        }

        @Override
        public void onDettach(UsbDevice device) {
            hasAttach = false;
            XLog.i(TAG, "onDettach");
            // Removes this engine from the plugin's registry, so a later attach has to be
            // registered again elsewhere.
            CameraPlugin.getInstance().unRegisterCamera(A928USBCameraEngine.this);
        }

        @Override
        public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            XLog.i(TAG, "onConnect");
            // Frees any camera left from an earlier connection before a new one is opened on the
            // same device.
            releaseCamera();
            UVCCamera uvcCamera = new UVCCamera();
            try {
                uvcCamera.open(ctrlBlock);
            } catch (UnsupportedOperationException e) {
                // Any exception from open abandons setup; exceptions other than
                // UnsupportedOperationException are logged first.
                uvcCamera.destroy();
                return;
            } catch (Exception e) {
                XLog.e(TAG, e.toString());
                uvcCamera.destroy();
                return;
            }

            // select preview size
            try {
                selectPreviewSize(uvcCamera);
                uvcCamera.setPreviewSize(preViewWidth, preViewHeight, 1);
                XLog.i(TAG, "set preview size: %d %d", preViewWidth, preViewHeight);
            } catch (Exception e) {
                XLog.e(TAG, e.toString());
                uvcCamera.destroy();
                return;
            }

            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
            }
            // The old texture is released first so each connection owns exactly one texture.
            mSurfaceTexture = new SurfaceTexture(-1);
            uvcCamera.setPreviewTexture(mSurfaceTexture);
            uvcCamera.setFrameCallback((frame, type) -> {
                if (onNewFrameListener != null) {
                    // The buffer holds a full luma plane plus half as many chroma bytes. At
                    // 1280x720, len is 921600, uvLen is 460800, and yuvData is 1382400 bytes.
                    int len = preViewWidth * preViewHeight;
                    int uvLen = len / 2;
                    // Both buffers are allocated on the first frame and reused for every later
                    // frame of the same size.
                    if (yuvData == null || yuvData.length != len + uvLen) {
                        yuvData = new byte[len + uvLen];
                    }
                    frame.get(yuvData, 0, len);
                    if (uvData == null || uvData.length != uvLen) {
                        uvData = new byte[uvLen];
                    }
                    // This read takes the uvLen bytes that follow the luma plane, so uvData holds
                    // the interleaved chroma pairs.
                    frame.get(uvData, 0, uvLen);
                    // swap the interleaved chroma bytes
                    for (int i = 0; i < uvLen; i += 2) {
                        yuvData[len + i] = uvData[i + 1];
                        yuvData[len + i + 1] = uvData[i];
                    }
                    int orientation = 0;
                    // Portrait orientation reports 270 degrees and every other orientation reports
                    // 0.
                    if (preViewRotation == MediaEngineConstant.ScreenOrientation.PORTRAIT) {
                        orientation = 270;
                    }
                    onNewFrameListener.onNewFrame(yuvData, preViewWidth, preViewHeight, orientation);
                }
            }, 5);
            XLog.i(TAG, "onConnect startPreview");
            uvcCamera.startPreview();

            try {
                // Any failure while enabling EIS or starting the key/IMU stream destroys this
                // camera and leaves mUVCCamera unset, just as a failed open does.
                uvcCamera.setEis(true);
                uvcCamera.startKeyImu(new IKeyEvent() {
                    @Override
                    public void onKeyDown(int keyCode, KeyEvent event) {
                        XLog.i(TAG, "onKeyDown: %d", keyCode);
                        if (mOnKeyEventListener != null) {
                            mOnKeyEventListener.onKeyDown(keyCode, event);
                        } else {
                            XLog.i(TAG, "mOnKeyEventListener == null");
                        }
                    }

                    @Override
                    public void onKeyUp(int keyCode, KeyEvent event) {
                        XLog.i(TAG, "onKeyUp: %d", keyCode);
                        if (mOnKeyEventListener != null) {
                            mOnKeyEventListener.onKeyUp(keyCode, event);
                        }
                    }
                }, new IImuData() {
                    @Override
                    public void onImuData(float[] values, long timestamp,
                                          int timestampChangeFlag) {
                        // Samples are dropped when the device flags a timestamp change or after
                        // detach. Values must hold at least nine floats: gyroscope at 0 to 2,
                        // accelerometer at 3 to 5, magnetometer at 6 to 8.
                        if (timestampChangeFlag != 0 || !hasAttach) {
                            return;
                        }
                        // 6,7,8
                        System.arraycopy(values, 6, magnitudeValues, 0, magnitudeValues.length);
                        // 3,4,5
                        System.arraycopy(values, 3, accelerometerValues, 0, accelerometerValues.length);
                        // 0,1,2
                        System.arraycopy(values, 0, gyroscopesValues, 0, gyroscopesValues.length);
                        if (imuDataCallback != null) {
                            // The callback receives gyroscope, then magnetometer, then
                            // accelerometer for each sample.
                            imuDataCallback.onGyroscopeChanged(gyroscopesValues[0], gyroscopesValues[1], gyroscopesValues[2]);
                            imuDataCallback.onMagneticValues(magnitudeValues[0], magnitudeValues[1], magnitudeValues[2]);
                            imuDataCallback.onAccelerometerChanged(accelerometerValues[0], accelerometerValues[1], accelerometerValues[2]);
                        }
                    }

                    @Override
                    public void onLightSensorData(float lux) {
                        // These readings are not consumed. If the device delivers one, the
                        // callback throws.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void onGravityData(float[] values) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void onLinearAccData(float[] values) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public void onRelativeData(double[] values) {
                        throw new UnsupportedOperationException();
                    }
                });
                XLog.i(TAG, "set preview size: %d %d", preViewWidth, preViewHeight);
            } catch (Exception e) {
                XLog.i(TAG, e.toString());
                uvcCamera.destroy();
                return;
            }

            // The camera is published only after open, sizing, preview and the key/IMU stream have
            // all succeeded, so other methods see either no camera or a fully started one.
            synchronized (mSync) {
                mUVCCamera = uvcCamera;
            }
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            XLog.i(TAG, "onDisconnect");
            // Disconnect frees the camera but keeps the monitor registered, so a reattach can
            // connect again.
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
     * UVCCamera connect
     *
     * @param cameraId
     * @param texture
     * @return
     */
    @Override
    public int openCamera(int cameraId, SurfaceTexture texture) {
        XLog.i(TAG, "openCamera");
        // The connection is made later by the listener's onConnect, so this method returns 0
        // whether or not a camera has connected yet.
        inUse = true;
        initUsbCameraParam(cameraId);
        if (mUSBMonitor != null) {
            // The old monitor is unregistered before it is replaced, so two monitors never deliver
            // events to the same listener.
            mUSBMonitor.unregister();
        }
        mUSBMonitor = new USBMonitor(mContext, mDeviceListener);
        mUSBMonitor.register();

        synchronized (mSync) {
            // If a camera is already connected from an earlier registration, its preview is
            // restarted directly.
            if (mUVCCamera != null) {
                XLog.i(TAG, "openCamera startPreview");
                mUVCCamera.startPreview();
            } else {
                XLog.i(TAG, "openCamera mUVCCamera == null");
            }
        }
        XLog.i(TAG, "openCamera finish");
        return 0;
    }

    /**
     * UVCCamera disConnect
     *
     * @return
     */
    @Override
    public int closeCamera() {
        XLog.i(TAG, "closeCamera");
        inUse = false;
        // releaseCamera locks mSync again, which works because Java monitors are reentrant.
        synchronized (mSync) {
            if (mUVCCamera != null) {
                // Preview is stopped before the monitor is unregistered and the camera released,
                // so frames stop arriving before teardown.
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
            XLog.i(TAG, "closeCamera finish");
            return 0;
        }
    }

    /**
     * get usbDevice info
     *
     * @return
     */
    @Override
    public String getInfo() {
        return DeviceUtil.usbDeviceName(mUsbDevice);
    }

    @Override
    public void setOrientation(int orientation) {
        this.preViewRotation = orientation;
    }


    /**
     * releaseCamera
     */
    private void releaseCamera() {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                try {
                    // The key/IMU stream is stopped before the camera is closed and destroyed.
                    // Exceptions are ignored so mUVCCamera is cleared even if a step fails.
                    mUVCCamera.stopKeyImu();
                    mUVCCamera.close();
                    mUVCCamera.destroy();
                } catch (Exception e) {
                }
                mUVCCamera = null;
                XLog.i(TAG, "releaseCamera finish");
            }
        }
    }

    /**
     * select preview size
     *
     * @param uvcCamera
     */
    private void selectPreviewSize(UVCCamera uvcCamera) {
        if (uvcCamera == null) {
            return;
        }
        XLog.i(TAG, "usb camera support size str: %s", uvcCamera.getSupportedSize());
        List<Size> list = uvcCamera.getSupportedSizeList();
        Size tempSize = null;
        // An exact match wins and ends the search. Otherwise only sizes with the same aspect ratio
        // are kept, compared by cross-multiplying so no division is needed. For a request of
        // 1920x1080, both 1280x720 and 2560x1440 qualify and each is 640 wide of the target, so
        // the first one listed is kept.
        for (Size size : list) {
            XLog.i(TAG, "usb camera support size: %d %d %d", size.width, size.height, size.frame_type);
            if (size.width == preViewWidth && size.height == preViewHeight) {
                tempSize = size;
                break;
            } else if (size.width * preViewHeight == size.height * preViewWidth) {
                if (isTempSize(tempSize, size)) {
                    tempSize = size;
                }
            }
        }
        if (tempSize != null) {
            preViewWidth = tempSize.width;
            preViewHeight = tempSize.height;
        } else if (!list.isEmpty()) {
            preViewWidth = list.get(0).width;
            preViewHeight = list.get(0).height;
            XLog.i(TAG, "special device");
        }
    }

    private boolean isTempSize(Size tempSize, Size sizeTmp) {
        // A candidate replaces the current one only if its width is strictly closer to the
        // requested width, so ties keep the earlier size.
        return tempSize == null || Math.abs(tempSize.width - preViewWidth) > Math.abs(sizeTmp.width - preViewWidth);
    }

}
