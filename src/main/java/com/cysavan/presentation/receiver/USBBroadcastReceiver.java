package com.cysavan.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** Tells its listener when a USB device (a USB camera) is plugged in or out. */
public class USBBroadcastReceiver extends BroadcastReceiver {
    public enum State {
        ATTACHED, DETACHED
    }

    public interface UsbListener {
        void onUsbChanged(UsbDevice device, State state);
    }

    private UsbListener usbListener;

    public void setUsbListener(UsbListener usbListener) {
        this.usbListener = usbListener;
    }

    public void registerUsbReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(this, filter);
    }

    public void unregisterUsbReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device == null || usbListener == null) return;
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            usbListener.onUsbChanged(device, State.ATTACHED);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            usbListener.onUsbChanged(device, State.DETACHED);
        }
    }
}
