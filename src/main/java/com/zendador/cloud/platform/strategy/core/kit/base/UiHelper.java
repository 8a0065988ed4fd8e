package com.zendador.cloud.platform.strategy.core.kit.base;

import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;

/**
 * The dialogs, progress and toasts of one screen. A helper without a context (or whose activity is
 * finishing) shows nothing.
 */
public class UiHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;
    private ProgressDialog progress;
    private AlertDialog tips;

    public UiHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    private boolean canShow() {
        if (context == null) return false;
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private String text(int resId) {
        return (resId == 0 || context == null) ? null : context.getString(resId);
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MAIN.post(runnable);
    }

    // progress

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(int messageId) {
        showProgress(text(messageId));
    }

    public void showProgress(String message) {
        runOnUiThread(() -> {
            if (!canShow() || !(context instanceof Activity)) return;
            if (progress == null) {
                progress = new ProgressDialog(context);
                progress.setCancelable(false);
            }
            progress.setMessage(message);
            if (!progress.isShowing()) progress.show();
        });
    }

    public void dismissProgress() {
        runOnUiThread(() -> {
            if (progress != null && progress.isShowing()) progress.dismiss();
        });
    }

    // toasts

    public void showToast(int messageId) {
        showToast(text(messageId));
    }

    public void showToast(String message) {
        runOnUiThread(() -> {
            if (context != null && !TextUtils.isEmpty(message)) Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        });
    }

    public void showToastError(int messageId) {
        showToast(text(messageId));
    }

    public void showToastError(String message) {
        showToast(message);
    }

    public void showToastSuccess(int messageId) {
        showToast(text(messageId));
    }

    public void showToastSuccess(String message) {
        showToast(message);
    }

    // tips

    public void showTips(int messageId) {
        showTips(null, text(messageId), text(android.R.string.ok), null, null, null, null, null);
    }

    public void showTips(String message) {
        showTips(null, message, text(android.R.string.ok), null, null, null, null, null);
    }

    public void showTips(String title, String message) {
        showTips(title, message, text(android.R.string.ok), null, null, null, null, null);
    }

    public void showTips(int messageId, int positiveId) {
        showTips(null, text(messageId), text(positiveId), null, null, null, null, null);
    }

    public void showTips(int messageId, int positiveId, DialogInterface.OnClickListener positive) {
        showTips(null, text(messageId), text(positiveId), positive, null, null, null, null);
    }

    public void showTips(int messageId, int positiveId, DialogInterface.OnClickListener positive,
                         int negativeId, DialogInterface.OnClickListener negative) {
        showTips(null, text(messageId), text(positiveId), positive, text(negativeId), negative, null, null);
    }

    public void showTips(int titleId, int messageId, int positiveId, DialogInterface.OnClickListener positive) {
        showTips(text(titleId), text(messageId), text(positiveId), positive, null, null, null, null);
    }

    public void showTips(int titleId, int messageId, int positiveId, DialogInterface.OnClickListener positive,
                         int negativeId, DialogInterface.OnClickListener negative) {
        showTips(text(titleId), text(messageId), text(positiveId), positive, text(negativeId), negative, null, null);
    }

    public void showTips(int titleId, int messageId, int positiveId, DefaultUIClient.UIClientConsumer consumer) {
        showTips(text(titleId), text(messageId), text(positiveId), consumer);
    }

    public void showTips(String title, String message, String positive, DefaultUIClient.UIClientConsumer consumer) {
        runOnUiThread(() -> {
            AlertDialogPlus shown = showTips(title, message, positive, (dialog, which) -> {
                if (consumer != null) consumer.confirm();
            }, null, null, null, null);
            if (shown != null && tips != null && consumer != null) tips.setOnDismissListener(dialog -> consumer.cancel());
        });
    }

    public AlertDialogPlus showTips(String message, String positive, DialogInterface.OnClickListener positiveListener,
                         String negative, DialogInterface.OnClickListener negativeListener) {
        return showTips(null, message, positive, positiveListener, negative, negativeListener, null, null);
    }

    public AlertDialogPlus showTips(String message, String positive, DialogInterface.OnClickListener positiveListener) {
        return showTips(null, message, positive, positiveListener, null, null, null, null);
    }

    public void showTips(String title, String message, String positive, DialogInterface.OnClickListener positiveListener) {
        showTips(title, message, positive, positiveListener, null, null, null, null);
    }

    public void showTips(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                         String negative, DialogInterface.OnClickListener negativeListener) {
        showTips(title, message, positive, positiveListener, negative, negativeListener, null, null);
    }

    /**
     * The full form: a button appears for each label given; a null positive label with a listener
     * shows the system's "OK". Gives the dialog shown (null when none is shown here, or when it is
     * shown later on the main thread).
     */
    public AlertDialogPlus showTips(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                         String negative, DialogInterface.OnClickListener negativeListener,
                         String neutral, DialogInterface.OnClickListener neutralListener) {
        if (!canShow() || !(context instanceof Activity)) return null;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> showTips(title, message, positive, positiveListener, negative, negativeListener, neutral, neutralListener));
            return null;
        }
        if (tips != null && tips.isShowing()) tips.dismiss();
        AlertDialogPlus dialog = AlertDialogPlus.create(context).setCancelable(false);
        if (!TextUtils.isEmpty(title)) dialog.setTitle(title);
        if (message != null) dialog.setMessage(message);
        String ok = positive != null ? positive : text(android.R.string.ok);
        dialog.setPositiveButton(ok, positiveListener);
        if (negative != null) dialog.setNegativeButton(negative, negativeListener);
        if (neutral != null) dialog.setNeutralButton(neutral, neutralListener);
        tips = dialog.show();
        return dialog;
    }

    /** Back to the sign-in page; finishing this page unless keep. */
    public void relogin(boolean keep) {
        if (context == null) return;
        RouterWrapper.startActivity(context, "user$login");
        if (!keep && context instanceof Activity) ((Activity) context).finish();
    }

    public void destroy() {
        dismissProgress();
        if (tips != null && tips.isShowing()) tips.dismiss();
        tips = null;
        progress = null;
        context = null;
    }
}
