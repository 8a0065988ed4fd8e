package com.cysavan.publiclib.toast;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.cysavan.publiclib.toast.style.ToastAliPayStyle;

/** Short toasts in the app's style, shown from any thread. */
public final class ToastUtils {
    private static Application sApplication;
    private static ToastAliPayStyle sStyle = new ToastAliPayStyle();
    private static Toast sToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application, ToastAliPayStyle style) {
        sApplication = application;
        if (style != null) sStyle = style;
    }

    public static void init(Application application) {
        init(application, null);
    }

    public static void show(int id) {
        if (sApplication == null) return;
        show(sApplication.getString(id));
    }

    public static void show(CharSequence text) {
        if (sApplication == null || TextUtils.isEmpty(text)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) showNow(text);
        else HANDLER.post(() -> showNow(text));
    }

    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) sToast.cancel();
        Context context = sApplication;
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sStyle.getPadding(),
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextColor(sStyle.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sStyle.getTextSize());
        GradientDrawable background = new GradientDrawable();
        background.setColor(sStyle.getBackgroundColor());
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sStyle.getCornerRadius(),
                context.getResources().getDisplayMetrics()));
        view.setBackground(background);
        view.setText(text);
        sToast = new Toast(context);
        sToast.setView(view);
        sToast.setGravity(sStyle.getGravity(), 0, 0);
        sToast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        sToast.show();
    }
}
