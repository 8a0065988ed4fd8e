/*
 * Drives a USB camera that also carries key and IMU events. openCamera registers a USB monitor
 * whose listener requests permission on attach. On connect, the listener opens the camera, fits
 * the preview size, starts preview and then starts the key/IMU stream. Each preview frame is
 * copied into a reused buffer, its interleaved chroma pairs are swapped, and the result goes to
 * the frame listener with a rotation. The camera is stored in mUVCCamera under mSync only after
 * every step succeeds, and closeCamera or a disconnect tears it down through releaseCamera.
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

public class ROKIDUSBCameraEngine extends USBCameraEngine {
    private final String TAG = "ROKIDUSBCameraEngine";

    /**
     * Created once in the constructor and given to every new USB monitor that openCamera builds,
     * so all monitors share the same callbacks.
     */
    private USBMonitor.OnDeviceConnectListener mDeviceListener;
    private OnKeyEventListener mOnKeyEventListener = null;
    private ImuDataCallback imuDataCallback;
    /**
     * Scratch arrays overwritten on every IMU sample and then read back for the callback, so they
     * hold only the latest sample.
     */
    private float[] magnitudeValues = new float[3];
    private float[] accelerometerValues = new float[3];
    private float[] gyscopeValues = new float[3];

    /**
     * Compared with the portrait constant on every frame to choose a rotation of 270 or 0; set
     * through setOrientation.
     */
    private int preViewRotation = 0;



    public ROKIDUSBCameraEngine(Context context,
                                UsbDevice device) {
        super(context, device);
        mDeviceListener = new USBMonitor.OnDeviceConnectListener() {
            @Override
            public void onAttach(UsbDevice device) {
                XLog.i(TAG,"onAttach");
                // hasAttach lets a permission request go out only once per attachment, until
                // detach, disconnect or cancel clears it; devices that are not UVC are ignored.
                if (!hasAttach && DeviceUtil.isUVC(device)) {
                    hasAttach = true;
                    if (mUSBMonitor != null)
                        mUSBMonitor.requestPermission(device);
                    else {
                        XLog.i(TAG,"onAttach mUSBMonitor == null");
                    }
                }

            }

            @Override
            public void onDettach(UsbDevice device) {
                // Cleared so the next attach of a UVC device requests permission again; the engine
                // is also removed from the CameraPlugin registry.
                hasAttach = false;
                XLog.i(TAG,"onDettach");
                CameraPlugin.getInstance().unRegisterCamera(ROKIDUSBCameraEngine.this);
            }

            @Override
            public void onConnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
                XLog.i(TAG,"onConnect");
                // Frees any camera from an earlier connection before opening the new one, so at
                // most one camera is held.
                releaseCamera();
                UVCCamera camera = new UVCCamera();
                try {
                    camera.open(ctrlBlock);
                } catch (Exception e) {
                    XLog.e(TAG,e.toString());
                    // Only UnsupportedOperationException ends the connect here; any other open
                    // failure is logged and setup continues with the same camera object.
                    if (e instanceof UnsupportedOperationException)
                        return;
                }

                try {
                    // Replaces preViewWidth and preViewHeight with a size the camera reports
                    // before applying them; a failure here destroys the camera and leaves
                    // mUVCCamera empty.
                    selectPreviewSize(camera);
                    camera.setPreviewSize(preViewWidth, preViewHeight, 1);
                    XLog.i(TAG,"set preview size: %d %d", preViewWidth, preViewHeight);
                } catch (Exception e) {
                    XLog.e(TAG,e.toString());
                    closeAndDestroy(camera);
                    return;
                }

                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                }
                // Each connection gets a new SurfaceTexture; the old one is released first.
                mSurfaceTexture = new SurfaceTexture(-1);
                camera.setPreviewTexture(mSurfaceTexture);

                camera.setFrameCallback((frame, size) -> {
                    if (onNewFrameListener != null) {
                        // The code takes a full-size luma part followed by a chroma part half that
                        // size, e.g. 1280x720 gives 921600 + 460800 = 1382400 bytes in yuvData.
                        int uv_size = preViewWidth * preViewHeight / 2;
                        int yuv_size = preViewWidth * preViewHeight;
                        // Buffers are allocated on the first frame and reused for every later
                        // frame of the same size.
                        if(yuvData == null || yuvData.length != yuv_size + uv_size){
                            yuvData = new byte[yuv_size + uv_size];
                        }
                        frame.get(yuvData, 0, yuv_size);
                        if (uvData == null || uvData.length != uv_size)
                            uvData = new byte[uv_size];
                        // Chroma is staged in uvData and written back behind the luma with each
                        // pair reversed, e.g. bytes A B C D become B A D C.
                        frame.get(uvData, 0, uv_size);
                        // swap the two bytes of every chroma pair
                        for (int i = 0; i < uv_size; i += 2) {
                            yuvData[yuv_size + i] = uvData[i + 1];

                            yuvData[yuv_size + i + 1] = uvData[i];
                        }
                        // Only the portrait constant gives 270 and any other orientation gives 0;
                        // the listener receives the shared yuvData buffer, which the next frame
                        // overwrites.
                        int rotation = (preViewRotation == MediaEngineConstant.ScreenOrientation.PORTRAIT) ? 270 : 0;
                        onNewFrameListener.onNewFrame(yuvData, preViewWidth, preViewHeight, rotation);
                    }
                }, 5);

                XLog.i(TAG,"onConnect startPreview");
                camera.startPreview();
                try {
                    // Key and IMU events start only after preview is running. A failure here
                    // closes the camera before it is stored, so mUVCCamera stays null.
                    camera.setEis(true);
                    camera.startKeyImu(new IKeyEvent() {
                        @Override
                        public void onKeyDown(int keyCode, KeyEvent event) {
                            XLog.i(TAG,"onKeyDown: %d", keyCode);
                            // Key-down with no listener is logged, while key-up with no listener
                            // is dropped silently.
                            if (mOnKeyEventListener != null) {
                                mOnKeyEventListener.onKeyDown(keyCode, event);
                            } else {
                                XLog.i(TAG, "mOnKeyEventListener == null");
                            }
                        }

                        @Override
                        public void onKeyUp(int keyCode, KeyEvent event) {
                            XLog.i(TAG,"onKeyUp: %d", keyCode);
                            if (mOnKeyEventListener != null) {
                                mOnKeyEventListener.onKeyUp(keyCode, event);
                            }
                        }
                    }, new IImuData() {
                        @Override
                        public void onGravityData(float[] data) {

                        }

                        @Override
                        public void onImuData(float[] values, long timestamp, int handle) {
                            // Only samples with handle 0 are forwarded, and only while hasAttach
                            // is set, so samples arriving after a detach, disconnect or cancel are
                            // dropped.
                            if (handle == 0 && hasAttach) {
                                // values: gyroscope [0..2], accelerometer [3..5], magnetometer [6..8]
                                System.arraycopy(values, 6, magnitudeValues, 0, magnitudeValues.length);
                                System.arraycopy(values, 3, accelerometerValues, 0, accelerometerValues.length);
                                System.arraycopy(values, 0, gyscopeValues, 0, gyscopeValues.length);
                                // For each sample the callback gets gyroscope, then magnetometer,
                                // then accelerometer, each as three floats.
                                if (imuDataCallback != null) {
                                    imuDataCallback.onGyroscopeChanged(gyscopeValues[0], gyscopeValues[1], gyscopeValues[2]);
                                    imuDataCallback.onMagneticValues(magnitudeValues[0], magnitudeValues[1], magnitudeValues[2]);
                                    imuDataCallback.onAccelerometerChanged(accelerometerValues[0], accelerometerValues[1], accelerometerValues[2]);
                                }
                            }
                        }

                        @Override
                        public void onLinearAccData(float[] data) {

                        }

                        @Override
                        public void onRelativeData(double[] quaternion) {

                        }

                        @Override
                        public void onLightSensorData(float time) {

                        }
                    });
                    XLog.i(TAG,"set preview size: %d %d", preViewWidth, preViewHeight);
                } catch (Exception e) {
                    XLog.i(TAG,e.toString());
                    closeAndDestroy(camera);
                    return;
                }
                // Stored only here, after preview and the key/IMU stream have started, so
                // openCamera and closeCamera see either no camera or one that is fully set up.
                synchronized (mSync) {
                    mUVCCamera = camera;
                }
            }

            @Override
            public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
                XLog.i(TAG,"onDisconnect");
                // Unlike detach, disconnect keeps the CameraPlugin registration and only frees the
                // camera.
                releaseCamera();
                hasAttach = false;
            }

            @Override
            public void onCancel(UsbDevice device) {
                XLog.i(TAG,"onCancel");
                hasAttach = false;
            }
        };
    }

    @Override
    public int getDeviceId(){
        return mUsbDevice.getDeviceId();
    }

    /**
     * Read at each key event, so it can be set before or after the camera connects.
     */
    public void setOnKeyEventListener(OnKeyEventListener onKeyEventListener) {
        this.mOnKeyEventListener = onKeyEventListener;
    }

    /**
     * Read at each IMU sample; until it is set, samples are still copied into the scratch arrays
     * but are not passed on.
     */
    public void setImuDataCallback(ImuDataCallback imuDataCallback) {
        this.imuDataCallback = imuDataCallback;
    }

    /**
     * Sets the requested preview size from a mode number; any mode other than 1 or 2 keeps the
     * current preViewWidth and preViewHeight. The request is only a target, since
     * selectPreviewSize may replace it on connect.
     */
    private void initUsbCameraParam(int mode) {
        switch (mode) {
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

        XLog.i(TAG, "initUsbCameraParam: %d %d %d", mode, preViewWidth, preViewHeight);
    }

    /**
     * Always returns 0. The camera opens later, through the new monitor's callbacks; if a camera
     * from an earlier connection is still held, its preview is restarted here.
     */
    @Override
    public int openCamera(int textureId, SurfaceTexture surfaceTexture) {
        XLog.i(TAG,"openCamera");
        inUse = true;

        // 1 selects 1280x720, 2 selects 1920x1080
        initUsbCameraParam(textureId);

        // Unregistering any earlier monitor keeps a single monitor delivering device events.
        if (mUSBMonitor != null) {
            mUSBMonitor.unregister();
        }
        mUSBMonitor = new USBMonitor(mContext, mDeviceListener);
        mUSBMonitor.register();
        synchronized (mSync) {
            if (mUVCCamera != null) {
                XLog.i(TAG,"openCamera startPreview");
                mUVCCamera.startPreview();
            } else {
                XLog.i(TAG,"openCamera mUVCCamera == null");
            }
        }
        XLog.i(TAG,"openCamera finish");
        return 0;
    }

    /**
     * Tears down in order: stop preview, unregister the monitor so no new connect arrives, release
     * the camera, drop the monitor, then release the preview texture. Always returns 0.
     */
    @Override
    public int closeCamera() {
        XLog.i(TAG,"closeCamera");
        inUse = false;
        synchronized (mSync) {
            if (mUVCCamera != null) {
                mUVCCamera.stopPreview();
            }
            if (mUSBMonitor != null) {
                mUSBMonitor.unregister();
            }
            // releaseCamera also locks mSync; Java monitors are reentrant, so this nested lock
            // does not block.
            releaseCamera();
            if (mUSBMonitor != null) {
                mUSBMonitor = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            XLog.i(TAG,"closeCamera finish");
        }
        return 0;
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
     * Stops the key/IMU stream before closing and destroying the camera, and swallows any
     * exception so mUVCCamera is still cleared. Does nothing when no camera is held.
     */
    private void releaseCamera() {
        synchronized (mSync) {
            if (mUVCCamera != null) {
                try {
                    mUVCCamera.stopKeyImu();
                    mUVCCamera.close();
                    mUVCCamera.destroy();
                } catch (Exception e) {
                }
                mUVCCamera = null;
                XLog.i(TAG,"releaseCamera finish");
            }
        }
    }

    /**
     * Takes the supported size equal to the request; failing that, the same-aspect size whose
     * width is nearest, keeping the first on ties. E.g. request 1920x1080 with 640x480, 1280x720,
     * 3840x2160: 640x480 fails the aspect test (691200 vs 921600), 1280x720 passes and is taken,
     * and 3840x2160 passes but is 1920 away against 640, so 1280x720 wins.
     */
    private void selectPreviewSize(UVCCamera camera) {
        if (camera == null)
            return;
        Size selectedSize = null;
        XLog.i(TAG,"usb camera support size str: %s", camera.getSupportedSize());
        List<Size> supportedSizeList = camera.getSupportedSizeList();
        for (Size size: supportedSizeList) {
            XLog.i(TAG,"usb camera support size: %d %d %d", size.width, size.height, size.frame_type);
            if (size.width == preViewWidth && size.height == preViewHeight) {
                selectedSize = size;
                break;
            } else {
                // Cross-multiplying compares aspect ratios without division: w1*h2 == h1*w2.
                if (size.width*preViewHeight == size.height*preViewWidth) {
                    if (selectedSize == null) {
                        selectedSize = size;
                        continue;
                    }
                    if (Math.abs(selectedSize.width - preViewWidth) > Math.abs(size.width - preViewWidth))
                        selectedSize = size;
                }
            }
        }

        if (selectedSize != null) {
            preViewWidth = selectedSize.width;
            preViewHeight = selectedSize.height;
        } else {
            // no matching size: fall back to the first size the camera reports
            if (supportedSizeList != null) {
                preViewWidth = supportedSizeList.get(0).width;
                preViewHeight = supportedSizeList.get(0).height;
                XLog.i(TAG,"special device");
            }
        }
    }

    /**
     * Receives key presses forwarded from the camera's key/IMU stream once a camera has connected.
     */
    public interface OnKeyEventListener {
        void onKeyDown(int keyCode, KeyEvent event);

        void onKeyUp(int keyCode, KeyEvent event);
    }
}
