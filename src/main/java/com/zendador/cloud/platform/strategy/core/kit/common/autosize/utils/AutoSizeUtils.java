package com.zendador.cloud.platform.strategy.core.kit.common.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

/** Unit conversion for sizes the screens set in code. */
public final class AutoSizeUtils {

    private AutoSizeUtils() {
    }

    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
