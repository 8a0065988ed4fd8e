/*
 * Handles the page-side UI requests of a WebView. It forwards load progress to an
 * OnPageLoadListener and answers JavaScript alert, confirm and prompt with app dialogs. It hands
 * URLs opened by pop-up windows to another app and sends console output to the logger. Alert and
 * confirm share showTips, and each dialog ends its pending JsResult by either confirm or cancel.
 * File choosing is accepted here and passed on to callOpenFileChooseProcess, which subclasses can
 * override.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;

public class DefaultWebChromeClient extends WebChromeClient {
    /**
     * May be null; each use checks it first.
     */
    protected OnPageLoadListener onPageLoadListener;

    public DefaultWebChromeClient(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100 and reaches the listener before the default handling.
        if (onPageLoadListener != null)
            onPageLoadListener.onProgressChanged(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message msg) {
        // A fresh WebView is handed back through the transport in msg.obj, and msg.sendToTarget()
        // completes the request; returning true tells WebView that a window was created. The new
        // view only catches the URLs the pop-up tries to open.
        WebView newWebView = new WebView(webView.getContext());
        WebView.WebViewTransport transport = ((WebView.WebViewTransport) msg.obj);
        transport.setWebView(newWebView);
        msg.sendToTarget();
        newWebView.setWebViewClient(new WebViewClient() {
            //实现了这个接口使点击被修改url 时 会跳转至手机自带的浏览器中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each URL the pop-up is asked to load goes out as ACTION_VIEW to another app. If
                // no app can take it, the failure is only logged. True is returned either way, so
                // the pop-up itself never loads the URL.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.d(Hybrid.class.getSimpleName(), "No activity to handle " + url);
                }
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // With a view, the app shows its own dialog and returns true, so the page waits on result;
        // without one, the default handling runs.
        if (view != null) {
            showTips(view, message, result);
            return true;
        }
        return super.onJsAlert(null, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Same flow as onJsAlert; the dialog's confirm and cancel map to the page's true and
        // false.
        if (view != null) {
            showTips(view, message, result);
            return true;
        }
        return super.onJsConfirm(null, url, message, result);
    }

    protected void showTips(WebView view, String message, final JsResult result) {
        // A disabled view gets no dialog; cancelling at once keeps the page's script from staying
        // blocked on the pending result.
        if (!view.isEnabled()) {
            result.cancel();
            return;
        }
        Context context = view.getContext();
        // The positive button confirms. The negative button only cancels the dialog, and the
        // cancel listener then cancels result, so back-press and the cancel button end the same
        // way.
        AlertDialogPlus.create(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.label_dialog_button_confirm), (dlg, which) -> result.confirm())
                .setNegativeButton(context.getString(R.string.label_dialog_button_cancel), (dlg, which) -> dlg.cancel())
                .setOnCancelListener(dlg -> result.cancel())
                .show();
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (view != null) {
            if (view.isEnabled()) {
                Context context = view.getContext();
                // The field is filled with defaultValue and the cursor is placed at its end; a
                // null or empty default leaves it blank.
                final EditText editText = new EditText(context);
                if (defaultValue != null && defaultValue.length() > 0) {
                    int len = defaultValue.length();
                    editText.setText(defaultValue);
                    editText.setSelection(len);
                }
                // Confirm returns the trimmed text, e.g. "  abc " becomes "abc"; cancel or back
                // leaves the page's prompt() with null.
                AlertDialogPlus.create(context)
                        .setMessage(message)
                        .setView(editText)
                        .setPositiveButton(context.getString(R.string.label_dialog_button_confirm), (dlg, which) -> result.confirm(editText.getText().toString().trim()))
                        .setNegativeButton(context.getString(R.string.label_dialog_button_cancel), (dlg, which) -> dlg.cancel())
                        .setOnCancelListener(dlg -> result.cancel())
                        .show();
            } else {
                // For a disabled view, the prompt is cancelled without a dialog but still reported
                // as handled.
                result.cancel();
            }
            return true;
        }

        return super.onJsPrompt(null, url, message, defaultValue, result);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage msg) {
        // Each console line is logged with its line number and source under the Hybrid class name;
        // returning true marks it handled.
        Logger.d(Hybrid.class.getSimpleName(), msg.message()
                + " -- From line "
                + msg.lineNumber()
                + " of "
                + msg.sourceId());
        return true;
    }

    /**
     * 文件上传回调
     *
     * @param mUploadCallbackForAndroid5 5.0回调
     */
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> mUploadCallbackForAndroid5,
                                     final FileChooserParams fileChooserParams) {
        // Returning true keeps the callback with this client, so an override of
        // callOpenFileChooseProcess has to pass the picked Uris, or null, to it for the page to
        // get an answer.
        callOpenFileChooseProcess(mUploadCallbackForAndroid5, fileChooserParams);
        return true;
    }

    public void callOpenFileChooseProcess(ValueCallback<Uri[]> mUploadCallbackForAndroid5, FileChooserParams fileChooserParams) {

    }
}
