/* Stand-in for the USB camera SDK's frame size (the device's SDK, not available). */
package com.drasarex.usb;

public class Size {
    public final int width;
    public final int height;
    public final int frame_type;

    public Size(int frameType, int width, int height) {
        this.frame_type = frameType;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
