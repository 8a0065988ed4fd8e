/*
 * Stand-in for the mPaaS scan SDK (com.alipay.*), a camera scanner that is not rebuilt. Its screens are
 * reached only past MpaasScanModule's config and licence checks, which this build leaves in force (it has
 * no mPaaS config): a scan started anyway reports that no scanner is present.
 */
package com.alipay.android.phone.scancode.export.adapter;

import android.app.Activity;
import android.content.Context;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;

public class MPScan {
    public static void init(Context context) {
    }

    public static void startMPaasScanActivity(Activity activity, ScanRequest request, ScanCallback callback) {
        callback.onScanResult(false, null);
    }

    public static void startMPaasScanFullScreenActivity(Activity activity, ScanRequest request, MPScanCallbackAdapter callback) {
        callback.onScanError(activity, new MPScanError("no scanner present"));
    }
}
