/* Stand-in for the mPaaS scan SDK (com.alipay.*): lets a full-screen scan callback start scanning again. */
package com.alipay.android.phone.scancode.export.adapter;

public interface MPScanStarter {
    void restart();
}
