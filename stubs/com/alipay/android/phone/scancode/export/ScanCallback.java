/* Stand-in for the mPaaS scan SDK (com.alipay.*): receives the standard scanner's result. */
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

public interface ScanCallback {
    void onScanResult(boolean success, Intent result);
}
