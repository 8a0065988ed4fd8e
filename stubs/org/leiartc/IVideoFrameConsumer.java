/*
 * Stand-in for the LeiaRTC engine's frame consumer (outside SDK, not available): a video source
 * pushes each rendered texture frame through it.
 */
package org.leiartc;

public interface IVideoFrameConsumer {
    void consumeTextureVideoFrame(int textureId, int format, int width, int height, int rotation,
                                  float[] transformMatrix, boolean mirror, long timestampNs);
}
