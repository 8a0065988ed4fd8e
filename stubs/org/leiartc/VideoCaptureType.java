/* Stand-in for the LeiaRTC engine's capture type (outside SDK, not available). */
package org.leiartc;

public enum VideoCaptureType {
    VIDEO_CAPTURE_UNKNOWN, VIDEO_CAPTURE_CAMERA, VIDEO_CAPTURE_SCREEN
}
