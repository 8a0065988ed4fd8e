package com.cysavan.mediaengine.imu;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.drasarex.usb.IImuData;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The serial (USB CDC) link to the F400 head-mounted display. Commands are text lines
 * ("getbright\n"); the display answers each with a line "command: value". After startSensorA it
 * also sends sensor lines "sensor TYPE TIME_US X Y Z", handed to the IMU callback (types 2
 * accelerometer, 4 gyroscope, 6 magnetic field).
 */
public class CDC {
    private static final String TAG = "CDC";
    private static final String ACTION_CDC_PERMISSION = "com.cysavan.mediaengine.CDC_PERMISSION";
    private static final int TIMEOUT_MS = 1000;
    private static CDC instance;

    public interface OnCDCListener {
        void onCDCConnected();

        void onCDCDettached();
    }

    private Context context;
    private OnCDCListener listener;
    private UsbDeviceConnection connection;
    private UsbInterface dataInterface;
    private UsbEndpoint endpointIn, endpointOut;
    private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<>();
    private volatile Thread reader;
    private volatile IImuData imuData;
    private boolean receiverRegistered;

    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            unregisterPermissionReceiver();
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                open(device);
            }
        }
    };

    protected CDC() {
    }

    public static synchronized CDC getInstance() {
        if (instance == null) {
            instance = new CDC();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnCDCListener(OnCDCListener listener) {
        this.listener = listener;
    }

    public synchronized boolean isConnected() {
        return connection != null;
    }

    /** Opens the display's serial interface, asking the user first where needed. */
    public synchronized void requestUsbPermission() {
        if (context == null || connection != null) {
            return;
        }
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (findDataInterface(device) == null) {
                continue;
            }
            if (manager.hasPermission(device)) {
                open(device);
            } else {
                unregisterPermissionReceiver();
                IntentFilter filter = new IntentFilter(ACTION_CDC_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(permissionReceiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(permissionReceiver, filter);
                }
                receiverRegistered = true;
                Intent intent = new Intent(ACTION_CDC_PERMISSION).setPackage(context.getPackageName());
                manager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
            }
            return;
        }
    }

    private synchronized void unregisterPermissionReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(permissionReceiver);
        }
    }

    private static UsbInterface findDataInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return device.getInterface(i);
            }
        }
        return null;
    }

    private synchronized void open(UsbDevice device) {
        if (connection != null) {
            return;
        }
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbInterface intf = findDataInterface(device);
        UsbDeviceConnection conn = intf == null ? null : manager.openDevice(device);
        if (conn == null || !conn.claimInterface(intf, true)) {
            if (conn != null) {
                conn.close();
            }
            Log.e(TAG, "cannot open " + device.getDeviceName());
            return;
        }
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    endpointIn = ep;
                } else {
                    endpointOut = ep;
                }
            }
        }
        connection = conn;
        dataInterface = intf;
        startReader();
        if (listener != null) {
            listener.onCDCConnected();
        }
    }

    private void startReader() {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[512];
            StringBuilder line = new StringBuilder();
            while (reader == Thread.currentThread()) {
                UsbDeviceConnection conn = connection;
                int n = conn == null || endpointIn == null ? -1 : conn.bulkTransfer(endpointIn, buf, buf.length, TIMEOUT_MS);
                if (n <= 0) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                line.append(new String(buf, 0, n, StandardCharsets.US_ASCII));
                int nl;
                while ((nl = line.indexOf("\n")) >= 0) {
                    handleLine(line.substring(0, nl));
                    line.delete(0, nl + 1);
                }
            }
        }, "CDC-reader");
        t.setDaemon(true);
        reader = t;
        t.start();
    }

    /** A sensor line goes to the IMU callback, any other line is a reply. */
    void handleLine(String line) {
        String[] f = line.trim().split("\\s+");
        if (f.length == 6 && "sensor".equals(f[0])) {
            IImuData data = imuData;
            try {
                if (data != null) {
                    data.onImuData(new float[]{Float.parseFloat(f[3]), Float.parseFloat(f[4]), Float.parseFloat(f[5])},
                            Long.parseLong(f[2]), Integer.parseInt(f[1]));
                }
            } catch (NumberFormatException e) {
                Log.w(TAG, "bad sensor line: " + line);
            }
        } else if (!line.trim().isEmpty()) {
            replies.offer(line);
        }
    }

    public boolean sendCdcData(String cmd) {
        UsbDeviceConnection conn;
        synchronized (this) {
            conn = connection;
        }
        if (conn == null || endpointOut == null || cmd == null) {
            return false;
        }
        replies.clear();
        byte[] bytes = cmd.getBytes(StandardCharsets.US_ASCII);
        return conn.bulkTransfer(endpointOut, bytes, bytes.length, TIMEOUT_MS) == bytes.length;
    }

    /** Waits up to a second for the reply; without one, data[0] matches no command. */
    public void receiveCdcData(ReceiveResult result) {
        String line = null;
        try {
            line = replies.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        result.parse(line);
    }

    /** Starts the sensors of the given types; their samples go to imuData. */
    public boolean startSensorA(int[] types, IImuData imuData) {
        StringBuilder cmd = new StringBuilder("startsensora");
        for (int type : types) {
            cmd.append(' ').append(type);
        }
        this.imuData = imuData;
        return sendCdcData(cmd.append('\n').toString());
    }

    /** Closes the link; the listener hears of it when a link was open. */
    public void CDCDetach() {
        boolean wasOpen;
        synchronized (this) {
            wasOpen = connection != null;
            unregisterPermissionReceiver();
            reader = null;
            imuData = null;
            if (connection != null) {
                connection.releaseInterface(dataInterface);
                connection.close();
                connection = null;
            }
        }
        if (wasOpen && listener != null) {
            listener.onCDCDettached();
        }
    }
}
