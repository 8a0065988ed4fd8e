package com.cysavan.mediaengine.entity;

/**
 * Why an extra image was refused, with the code handed to the caller.
 */
public enum ExtImageError {
    ExtImagePositionError(1),
    ExtImageSizeError(2),
    ExtImageResourceError(3);

    private final int errorCode;

    ExtImageError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
