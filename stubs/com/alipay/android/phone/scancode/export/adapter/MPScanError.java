/* Stand-in for the mPaaS scan SDK (com.alipay.*): why a scan failed. */
package com.alipay.android.phone.scancode.export.adapter;

public class MPScanError {
    private final String message;

    public MPScanError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
