/*
 * Builds and styles the dialogs of an app-upgrade flow: a prompt with up to three callback-driven
 * buttons, and a horizontal progress dialog. Every createUpgradeTipsDialog overload ends in the
 * boolean one. The four-argument form forces the update and offers only the confirm button, while
 * the six-callback form leaves cancel and skip available. Each label comes from a string resource
 * looked up by name, with built-in fallback text kept when the lookup throws. Callers create the
 * prompt, then pass it to show so its buttons can be recoloured once they exist.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Button;

import com.evvania.update.utils.ResourceUtils;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;

public class UpgradeDialogHelper {

    /**
     * Non-forced form: each of the three callbacks that is non-null gets its own button.
     */
    public static AlertDialog createUpgradeTipsDialog(Context context, String appTitle, String versionMessage, ExecuteConsumer<DialogInterface> onConfirmCall, ExecuteConsumer<DialogInterface> onCancelCall, ExecuteConsumer<DialogInterface> onSkipCall) throws Exception {
        return createUpgradeTipsDialog(context, false, appTitle, versionMessage, onConfirmCall, onCancelCall, onSkipCall);
    }

    public static AlertDialog createUpgradeTipsDialog(Context context, boolean isForceUpdate, String appTitle, String versionMessage, ExecuteConsumer<DialogInterface> onConfirmCall, ExecuteConsumer<DialogInterface> onCancelCall, ExecuteConsumer<DialogInterface> onSkipCall) throws Exception {
        // The fallback title is kept when the resource lookup throws; appTitle is then prefixed,
        // so an appTitle of "Demo" yields "Demo" directly followed by the tips text.
        String dialogTitle = "更新提示";
        try {
            dialogTitle = context.getResources().getString(ResourceUtils.getStringId(context, "autoupdate_update_tips"));
        } catch (Exception e) {
            // 忽略
        }
        dialogTitle = appTitle + dialogTitle;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setMessage(versionMessage);
        // A null callback means no positive button at all, not a button that does nothing.
        // Exceptions from the callback are printed and swallowed, and the dialog still closes
        // afterwards, as AlertDialog buttons do.
        if (onConfirmCall != null) {
            String button = "下载更新";
            try {
                button = context.getResources().getString(ResourceUtils.getStringId(context, "autoupdate_confirm"));
            } catch (Exception e) {
                // 忽略
            }
            builder.setPositiveButton(button, (dialog, which) -> {
                try {
                    onConfirmCall.accept(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        // A forced update drops cancel and skip even when their callbacks are given, leaving
        // confirm as the only button.
        if (!isForceUpdate) {
            if (onCancelCall != null) {
                String button = "取消";
                try {
                    button = context.getResources().getString(ResourceUtils.getStringId(context, "autoupdate_cancel"));
                } catch (Exception e) {
                    // 忽略
                }
                builder.setNegativeButton(button, (dialog, which) -> {
                    try {
                        onCancelCall.accept(dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            if (onSkipCall != null) {
                String button = "跳过该版本";
                try {
                    button = context.getResources().getString(ResourceUtils.getStringId(context, "autoupdate_skip"));
                } catch (Exception e) {
                    // 忽略
                }
                builder.setNeutralButton(button, (dialog, which) -> {
                    try {
                        onSkipCall.accept(dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
        // Applied in every case, so the back key cannot dismiss the dialog and closing it takes
        // one of its buttons.
        builder.setCancelable(false);
        return builder.create();
    }


    /**
     * Forced form: only the confirm button is offered.
     */
    public static AlertDialog createUpgradeTipsDialog(Context context, String appTitle, String versionMessage, ExecuteConsumer<DialogInterface> onConfirmCall) throws Exception {
        return createUpgradeTipsDialog(context, true, appTitle, versionMessage, onConfirmCall, null, null);
    }

    /**
     * The standard ids map positive, negative and neutral to button1, button2 and button3. Lookups
     * follow show() because the buttons exist only once the dialog is shown. Any exception, such
     * as from a button the dialog lacks, is swallowed and leaves the buttons after it
     * unrecoloured.
     */
    public static void show(AlertDialog alertDialog) {
        try {
            alertDialog.show();

            Context context = alertDialog.getContext();
            Resources resources = context.getResources();

            Button buttonConfirm = alertDialog.findViewById(android.R.id.button1);
            buttonConfirm.setTextColor(resources.getColor(R.color.theme_color_positive));

            Button buttonCancel = alertDialog.findViewById(android.R.id.button2);
            buttonCancel.setTextColor(resources.getColor(R.color.theme_color_negative));

            Button buttonSkip = alertDialog.findViewById(android.R.id.button3);
            buttonSkip.setTextColor(resources.getColor(R.color.theme_color_neutral));
        } catch (Exception e) {
        }
    }


    /**
     * Progress runs from 0 to 100, so callers report a percentage through setProgress. Back key
     * and outside touches are ignored, so the caller must dismiss it. The dialog is returned
     * unshown.
     */
    public static ProgressDialog createUpgradeProgressDialog(Context context, String appTitle, String versionMessage) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIcon(R.drawable.app_login_logo);
        progressDialog.setTitle(appTitle);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setMessage(versionMessage);
        return progressDialog;
    }

}
