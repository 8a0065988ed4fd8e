package com.zendador.cloud.platform.strategy.core.kit.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;

/**
 * Shows what a page tells its user: a progress indicator, tips (a dialog to confirm), toasts.
 * With no context (the page is gone) it shows nothing.
 */
public class UiHelper {
    private Context context;
    private ProgressDialog progress;
    private Dialog tips;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UiHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private boolean canShow() {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void showProgress() {
        runOnUiThread(() -> {
            if (!canShow() || !(context instanceof Activity)) {
                return;
            }
            if (progress == null) {
                progress = new ProgressDialog(context);
                progress.setCancelable(false);
            }
            progress.show();
        });
    }

    public void dismissProgress() {
        runOnUiThread(() -> {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        });
    }

    public void showTips(int messageResId) {
        if (context != null) {
            showTips(context.getString(messageResId));
        }
    }

    public void showTips(String message) {
        showTips(null, message);
    }

    public void showTips(String title, String message) {
        runOnUiThread(() -> {
            if (!canShow() || !(context instanceof Activity)) {
                showToast(message);
                return;
            }
            if (tips != null && tips.isShowing()) {
                tips.dismiss();
            }
            tips = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        });
    }

    public void showToast(int messageResId) {
        if (context != null) {
            showToast(context.getString(messageResId));
        }
    }

    public void showToast(String message) {
        runOnUiThread(() -> {
            if (canShow() && message != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastSuccess(String message) {
        showToast(message);
    }

    public void showToastError(String message) {
        showToast(message);
    }

    public void showToastError(int messageResId) {
        showToast(messageResId);
    }

    /** Back to the sign-in page; finishing this page unless keep. */
    public void relogin(boolean keep) {
        if (context == null) {
            return;
        }
        RouterWrapper.startActivity(context, "user$login");
        if (!keep && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public void destroy() {
        dismissProgress();
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
        context = null;
    }
}
