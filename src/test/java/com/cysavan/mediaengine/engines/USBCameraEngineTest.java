package com.cysavan.mediaengine.engines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import com.cysavan.mediaengine.api.AbstractCameraEngine;
import com.cysavan.mediaengine.api.ICameraEngine;
import com.cysavan.mediaengine.vslam.ImuDataCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The USB camera engines on an attached UVC camera (the camera SDK is a stand-in that sends test
 * frames in YUV420SP with U first, and the IMU of a camera at rest).
 */
@RunWith(RobolectricTestRunner.class)
public class USBCameraEngineTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

    private static UsbDevice camera(String product) {
        UsbInterface video = new UsbInterface(0, 0, "video", 14, 1, 0);
        UsbConfiguration config = new UsbConfiguration(1, "config", 0, 250);
        config.setInterfaces(new Parcelable[]{video});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x2bc5, 0x0501, 0xef, 2, 1, "Drasarex", product,
                "1.0", new UsbConfiguration[]{config}, "SN1", false, false, false, false, true)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
    }

    static class Frames implements ICameraEngine.OnNewFrameListener {
        final CountDownLatch latch = new CountDownLatch(3);
        volatile int width, height, rotation;
        volatile byte firstChroma, secondChroma;

        @Override
        public void onNewFrame(byte[] data, int w, int h, int r) {
            width = w;
            height = h;
            rotation = r;
            firstChroma = data[w * h];
            secondChroma = data[w * h + 1];
            latch.countDown();
        }

        @Override
        public void onTextureFrame(SurfaceTexture s, float[] m, int w, int h, int r) {
        }

        @Override
        public void onError(int code) {
        }
    }

    private Frames open(AbstractCameraEngine engine, int quality) throws Exception {
        Frames frames = new Frames();
        engine.setOnNewFrameListener(frames);
        engine.openCamera(quality, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("frames arrive", frames.latch.await(10, TimeUnit.SECONDS));
        return frames;
    }

    @After
    public void tearDown() {
        System.clearProperty("drasarex.uvc.sizes");
    }

    @Test
    public void a928DeliversNv21FramesAndImuAndLeavesTheListOnDetach() throws Exception {
        UsbDevice device = camera("A928 Camera");
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        A928USBCameraEngine engine = new A928USBCameraEngine(context, device);
        CameraPlugin.getInstance().registerCamera(engine);
        CountDownLatch imu = new CountDownLatch(1);
        double[] acc = new double[3];
        engine.setImuDataCallback(new ImuDataCallback() {
            @Override
            public void onAccelerometerChanged(double x, double y, double z) {
                acc[0] = x;
                acc[1] = y;
                acc[2] = z;
                imu.countDown();
            }

            @Override
            public void onGyroscopeChanged(double x, double y, double z) {
            }
        });

        Frames frames = open(engine, 1);
        assertTrue(engine.inUse());
        assertEquals(1280, frames.width);
        assertEquals(720, frames.height);
        assertEquals("V comes first", (byte) 0xA0, frames.firstChroma);
        assertEquals((byte) 0x60, frames.secondChroma);
        assertTrue(imu.await(10, TimeUnit.SECONDS));
        assertEquals(9.80665, acc[1], 1e-5);

        Intent detached = new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
        context.sendBroadcast(detached);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CameraPlugin.getInstance().getCameraList().contains(engine));
        engine.closeCamera();
        assertFalse(engine.inUse());
    }

    @Test
    public void f400AndRokidPickTheNearestSizeOfTheSameShape() throws Exception {
        System.setProperty("drasarex.uvc.sizes", "640x480,1280x720,2560x1440");
        UsbDevice device = camera("F400");
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        F400USBCameraEngine f400 = new F400USBCameraEngine(context, device);
        Frames frames = open(f400, 2);
        assertEquals("1280x720 and 2560x1440 are as near to 1920x1080; the first wins", 1280, frames.width);
        f400.closeCamera();

        System.setProperty("drasarex.uvc.sizes", "640x480,800x600");
        ROKIDUSBCameraEngine rokid = new ROKIDUSBCameraEngine(context, device);
        frames = open(rokid, 1);
        assertEquals("no 16:9 size: the first one", 640, frames.width);
        assertEquals(480, frames.height);
        rokid.closeCamera();
    }

    @Test
    public void f400OpenedAgainAtHigherQualityDeliversTheLargerFrames() throws Exception {
        UsbDevice device = camera("F400");
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
        F400USBCameraEngine f400 = new F400USBCameraEngine(context, device);
        open(f400, 1);
        f400.closeCamera();
        Frames frames = open(f400, 2);
        assertEquals(1920, frames.width);
        f400.closeCamera();
    }
}
