/* Stand-in for the LeiaRTC engine's pixel formats (outside SDK, not available). */
package org.leiartc;

public enum VideoPixelFormat {
    VIDEO_PIXEL_UNKNOWN, VIDEO_PIXEL_I420, VIDEO_PIXEL_NV21, VIDEO_PIXEL_RGBA
}
