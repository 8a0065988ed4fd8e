/* Stand-in for the USB camera SDK's key callback (the device's SDK, not available). */
package com.drasarex.usb;

import android.view.KeyEvent;

public interface IKeyEvent {
    void onKeyDown(int keyCode, KeyEvent event);

    void onKeyUp(int keyCode, KeyEvent event);
}
