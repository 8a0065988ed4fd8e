package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;

/** Sizes on a context's display. */
public final class DisplayUtils {

    private DisplayUtils() {}

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
