package com.cysavan.mediaengine.entity;

/**
 * Video settings of a call: size, frame rate, bit rates (kbps), codecs and the report interval
 * (ms).
 */
public class MediaConfig {
    private boolean enableBeauty;
    private boolean enableSecondStream;
    private boolean hwEncode;
    private boolean hwDecode;
    private int fps = 15;
    private int width = 640;
    private int height = 360;
    private int maxBitRate;
    private int minBitRate;
    private int reportInterval;

    public boolean getEnableBeauty() {
        return enableBeauty;
    }

    public void setEnableBeauty(boolean enableBeauty) {
        this.enableBeauty = enableBeauty;
    }

    public boolean getEnableSecondStream() {
        return enableSecondStream;
    }

    public void setEnableSecondStream(boolean enableSecondStream) {
        this.enableSecondStream = enableSecondStream;
    }

    public boolean getHwEncode() {
        return hwEncode;
    }

    public void setHwEncode(boolean hwEncode) {
        this.hwEncode = hwEncode;
    }

    public boolean getHwDecode() {
        return hwDecode;
    }

    public void setHwDecode(boolean hwDecode) {
        this.hwDecode = hwDecode;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaxBitRate() {
        return maxBitRate;
    }

    public void setMaxBitRate(int maxBitRate) {
        this.maxBitRate = maxBitRate;
    }

    public int getMinBitRate() {
        return minBitRate;
    }

    public void setMinBitRate(int minBitRate) {
        this.minBitRate = minBitRate;
    }

    public int getReportInterval() {
        return reportInterval;
    }

    public void setReportInterval(int reportInterval) {
        this.reportInterval = reportInterval;
    }
}
