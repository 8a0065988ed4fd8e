/* Stand-in for the USB camera SDK's frame callback (the device's SDK, not available). */
package com.drasarex.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    /** frame: a Y plane of width*height bytes followed by interleaved U,V bytes (YUV420SP). */
    void onFrame(ByteBuffer frame, int pixelFormat);
}
