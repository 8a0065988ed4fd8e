/*
 * Callback that receives each raw camera frame along with its size and pixel format.
 */
package com.cysavan.mediaengine;

public interface FrameDataCallback {

    void frameData(byte[] data, int length, int width, int height, int videoFormat);

}
