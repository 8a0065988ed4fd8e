package com.cysavan.mediaengine.entity;

/**
 * One raw video frame of a user, local or remote.
 */
public class FrameData {
    public enum PixelFormat { NV21 }

    private final byte[] data;
    private final int width;
    private final int height;
    private final String userId;
    private final PixelFormat pixelFormat;

    public FrameData(byte[] data, int width, int height, String userId, PixelFormat pixelFormat) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.userId = userId;
        this.pixelFormat = pixelFormat;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUserId() {
        return userId;
    }

    public PixelFormat getPixelFormat() {
        return pixelFormat;
    }
}
