/*
 * Lets page JavaScript in a DynamicWebView call back into the app, under the name "client" unless
 * another is given. It forwards toast, finish and back requests to the fragment bound at
 * construction. Android runs JavascriptInterface methods on a WebView background thread, so the
 * toast and finish calls are posted to the UI thread through UiHandler. When the object is built
 * with one of the two constructors that take no fragment, the field stays null and every bridged
 * call does nothing.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

public class BaseClientJavaScriptInterface extends JavaScriptInterface {

    /**
     * Null when either fragment-less constructor is used, and each bridged method checks it before
     * doing anything.
     */
    protected BaseFragment<?> fragment;

    /**
     * Chains through the view-only constructor so the superclass is set up first, and only then
     * attaches the fragment.
     */
    public BaseClientJavaScriptInterface(BaseFragment<?> fragment, DynamicWebView dynamicWebView, String interfaceName) {
        this(dynamicWebView, interfaceName);
        this.fragment = fragment;
    }
    public BaseClientJavaScriptInterface(BaseFragment<?> fragment, DynamicWebView dynamicWebView) {
        this(fragment, dynamicWebView, "client");
    }
    public BaseClientJavaScriptInterface(DynamicWebView dynamicWebView, String interfaceName) {
        super(dynamicWebView, interfaceName);
    }
    public BaseClientJavaScriptInterface(DynamicWebView dynamicWebView) {
        this(dynamicWebView, "client");
    }

    public BaseFragment<?> getFragment() {
        return fragment;
    }

    @android.webkit.JavascriptInterface
    public void showToast(String message) {
        if (fragment != null) {
            // The lambda runs later on the UI thread, so the fragment is checked again there.
            // TextUtils.isEmpty treats null and "" alike, so neither produces a toast.
            UiHandler.runOnUiThread(()->{
                    if (fragment != null) {
                        if (!TextUtils.isEmpty(message)) {
                            fragment.getUiHelper().showToast(message);
                        }
                    }
                }
            );
        }
    }

    @android.webkit.JavascriptInterface
    public void showToastSuccess(String message) {
        if (fragment != null) {
            UiHandler.runOnUiThread(()->{
                    if (fragment != null) {
                        if (!TextUtils.isEmpty(message)) {
                            fragment.getUiHelper().showToastSuccess(message);
                        }
                    }
                }
            );
        }
    }

    @android.webkit.JavascriptInterface
    public void showToastError(String message) {
        if (fragment != null) {
            UiHandler.runOnUiThread(()->{
                    if (fragment != null) {
                        if (!TextUtils.isEmpty(message)) {
                            fragment.getUiHelper().showToastError(message);
                        }
                    }
                }
            );
        }
    }

    @android.webkit.JavascriptInterface
    public void onFinish() {
        if (fragment != null) {
            UiHandler.runOnUiThread(()->{
                    // The activity can be null once the fragment is detached; in that case nothing
                    // is finished.
                    if (this.fragment != null) {
                        FragmentActivity activity = this.fragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            );
        }
    }

    /**
     * An alias, so pages that call either finish or onFinish get the same behaviour.
     */
    @android.webkit.JavascriptInterface
    public void finish() {
        onFinish();
    }

    @android.webkit.JavascriptInterface
    public void onBackPressed() {
        // Unlike the toast and finish calls, this one is not posted through UiHandler and runs on
        // the thread that called it.
        if (fragment != null) {
            fragment.executeBackPressed();
        }
    }
}
