/* Stand-in for the mPaaS scan SDK (com.alipay.*): the full-screen scanner's callbacks; true means handled. */
package com.alipay.android.phone.scancode.export.adapter;

import android.content.Context;

import java.util.List;

public abstract class MPScanCallbackAdapter {
    public boolean onScanFinish(Context context, MPScanResult result, MPScanStarter starter) {
        return false;
    }

    public boolean onScanFinish(Context context, List<MPScanResult> results, MPScanStarter starter) {
        return false;
    }

    public boolean onScanError(Context context, MPScanError error) {
        return false;
    }

    public boolean onScanCancel(Context context) {
        return false;
    }
}
