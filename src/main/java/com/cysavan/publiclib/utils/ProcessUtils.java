package com.cysavan.publiclib.utils;

import android.app.Application;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }
}
