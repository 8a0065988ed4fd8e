/*
 * Stand-in for the LeiaRTC engine's custom video source (outside SDK, not available): the engine
 * hands the source a consumer and starts, stops and disposes it.
 */
package org.leiartc;

public interface IVideoSource {
    int getBufferType();

    int getVideoCaptureType();

    int getVideoContentHint();

    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();
}
