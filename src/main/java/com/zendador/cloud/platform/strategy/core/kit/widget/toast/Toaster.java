package com.zendador.cloud.platform.strategy.core.kit.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/** Toasts whose colour tells their kind: info (grey), success (green), error (red). */
public final class Toaster {

    private static final int INFO = 0xFF424242, SUCCESS = 0xFF2E7D32, ERROR = 0xFFC62828;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster() {}

    public static void info(Context context, String message) { show(context, message, Toast.LENGTH_SHORT, INFO); }

    public static void info(Context context, String message, int duration) { show(context, message, duration, INFO); }

    public static void success(Context context, String message) { show(context, message, Toast.LENGTH_SHORT, SUCCESS); }

    public static void success(Context context, String message, int duration) { show(context, message, duration, SUCCESS); }

    public static void error(Context context, String message) { show(context, message, Toast.LENGTH_SHORT, ERROR); }

    public static void error(Context context, String message, int duration) { show(context, message, duration, ERROR); }

    private static void show(Context context, String message, int duration, int color) {
        if (null == context || TextUtils.isEmpty(message)) return;
        Runnable r = () -> {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad / 2, pad, pad / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            background.setCornerRadius(pad);
            text.setBackground(background);
            Toast toast = new Toast(context);
            toast.setView(text);
            toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
