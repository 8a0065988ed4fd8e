package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** An alert dialog built step by step; the dialog itself is made on first need. */
public class AlertDialogPlus {

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    private AlertDialogPlus(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public static AlertDialogPlus create(Context context) {
        return new AlertDialogPlus(context);
    }

    public AlertDialogPlus setTitle(CharSequence title) { builder.setTitle(title); return this; }

    public AlertDialogPlus setMessage(CharSequence message) { builder.setMessage(message); return this; }

    public AlertDialogPlus setView(View view) { builder.setView(view); return this; }

    public AlertDialogPlus setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogPlus setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogPlus setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNeutralButton(text, listener);
        return this;
    }

    public AlertDialogPlus setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    public AlertDialogPlus setCancelable(boolean cancelable) { builder.setCancelable(cancelable); return this; }

    public AlertDialog getDialog() {
        if (null == dialog) dialog = builder.create();
        return dialog;
    }

    public AlertDialog show() {
        AlertDialog d = getDialog();
        d.show();
        return d;
    }
}
