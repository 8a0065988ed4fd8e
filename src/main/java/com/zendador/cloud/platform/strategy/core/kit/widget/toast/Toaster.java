package com.zendador.cloud.platform.strategy.core.kit.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;

/** Toasts whose colour tells their kind: info (grey), success (green), error (red); each call gives the toast, which
 * the caller shows (an empty message or no context shows nothing). */
public final class Toaster {

    private static final int INFO = 0xFF424242, SUCCESS = 0xFF2E7D32, ERROR = 0xFFC62828;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster() {}

    public static Toast info(Context context, String message) { return make(context, message, Toast.LENGTH_SHORT, INFO); }

    public static Toast info(Context context, String message, int duration) { return make(context, message, duration, INFO); }

    public static Toast success(Context context, String message) { return make(context, message, Toast.LENGTH_SHORT, SUCCESS); }

    public static Toast success(Context context, String message, int duration) { return make(context, message, duration, SUCCESS); }

    public static Toast error(Context context, String message) { return make(context, message, Toast.LENGTH_SHORT, ERROR); }

    public static Toast error(Context context, String message, int duration) { return make(context, message, duration, ERROR); }

    private static Toast make(Context context, String message, int duration, int color) {
        boolean empty = null == context || TextUtils.isEmpty(message);
        Toast toast = new Toast(null == context ? ZendaDorSDK.getInstance().getContext() : context) {
            @Override
            public void show() {
                if (empty) return;
                if (Looper.myLooper() == Looper.getMainLooper()) super.show();
                else MAIN.post(super::show);
            }
        };
        if (empty) return toast;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(pad);
        text.setBackground(background);
        toast.setView(text);
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }
}
