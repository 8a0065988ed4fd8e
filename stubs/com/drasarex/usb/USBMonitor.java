/*
 * Stand-in for the USB camera SDK's device monitor (the device's SDK, not available), built on
 * Android's UsbManager: register() reports the attached devices and listens for attach/detach,
 * requestPermission() opens a device the app may use and reports it connected, or asks the user.
 */
package com.drasarex.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class USBMonitor {
    private static final String ACTION_USB_PERMISSION = "com.drasarex.usb.USB_PERMISSION";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** An opened device. */
    public static class UsbControlBlock {
        private final UsbDevice device;
        private final UsbDeviceConnection connection;

        UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            this.device = device;
            this.connection = connection;
        }

        public UsbDevice getDevice() {
            return device;
        }

        public UsbDeviceConnection getConnection() {
            return connection;
        }

        public void close() {
            if (connection != null) {
                connection.close();
            }
        }
    }

    private final Context context;
    private final OnDeviceConnectListener listener;
    private final UsbManager usbManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, UsbControlBlock> opened = new HashMap<>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                listener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbControlBlock block = opened.remove(device.getDeviceName());
                if (block != null) {
                    listener.onDisconnect(device, block);
                    block.close();
                }
                listener.onDettach(device);
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    connect(device);
                } else {
                    listener.onCancel(device);
                }
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.usbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
    }

    public synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        // devices attached before registering are reported as attached
        handler.post(() -> {
            if (!registered || usbManager == null) {
                return;
            }
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                listener.onAttach(device);
            }
        });
    }

    public synchronized void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        context.unregisterReceiver(receiver);
        for (UsbControlBlock block : opened.values()) {
            listener.onDisconnect(block.getDevice(), block);
            block.close();
        }
        opened.clear();
    }

    public void requestPermission(UsbDevice device) {
        if (usbManager == null || device == null) {
            return;
        }
        if (usbManager.hasPermission(device)) {
            handler.post(() -> connect(device));
        } else {
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE);
            usbManager.requestPermission(device, pi);
        }
    }

    private void connect(UsbDevice device) {
        if (!registered) {
            return;
        }
        boolean createNew = !opened.containsKey(device.getDeviceName());
        UsbControlBlock block = opened.get(device.getDeviceName());
        if (block == null) {
            block = new UsbControlBlock(device, usbManager.openDevice(device));
            opened.put(device.getDeviceName(), block);
        }
        listener.onConnect(device, block, createNew);
    }
}
