/*
 * Stand-in for the LeiaRTC engine's raw video frame observer (outside SDK, not available).
 */
package org.leiartc;

public interface IRtcVideoFrameObserver {
    boolean onRenderVideoFrame(int uid, byte[] bytes, int width, int height);
}
