/*
 * Base for video sources found by scanning: subclasses implement startScan and stopScan, and the
 * class holds a ScannerDeviceCallback for scan messages. Equality needs the same concrete class
 * and equal className values, compared null-safely through Objects.equals, and hashCode combines
 * class and className so equal sources hash alike.
 */
package com.cysavan.mediaengine.engines;

import com.cysavan.mediaengine.api.AbstractCameraEngine;

import java.util.Objects;

public abstract class IVideoSource extends AbstractCameraEngine {
    protected ScannerDeviceCallback scannerDeviceCallback;
    public abstract void startScan();
    public abstract void stopScan();
    public void setScannerDeviceCallback(ScannerDeviceCallback callback) {
        this.scannerDeviceCallback = callback;
    }
    public interface ScannerDeviceCallback {
        void scanned(String message);
    }
    public abstract String className();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IVideoSource that = (IVideoSource) obj;
        return Objects.equals(className(), that.className());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), className());
    }
}
