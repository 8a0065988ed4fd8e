package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The device's input and screen services. */
public final class DeviceManager {

    private DeviceManager() {}

    /** Closes the soft keyboard of the activity's focused view, if any. */
    public static void hideSoftInput(Activity activity) {
        if (null == activity) return;
        View view = activity.getCurrentFocus();
        if (null == view) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm && null != view) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
