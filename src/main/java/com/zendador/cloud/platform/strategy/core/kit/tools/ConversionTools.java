package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.res.Resources;

/** Unit conversions on the device's display. */
public final class ConversionTools {

    private ConversionTools() {}

    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
