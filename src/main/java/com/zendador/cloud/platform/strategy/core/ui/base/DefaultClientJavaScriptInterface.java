/*
 * Exposes fragment controls to page JavaScript, named "client" unless another name is given. The
 * fragment constructors bind to a BaseTitleHybridFragment and take its web view; the web-view-only
 * constructors leave clientFragment null, so both bridge methods then do nothing. JavaScript calls
 * arrive on a WebView thread, so each method posts its work to the UI thread and checks the
 * fragment again there.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;

public class DefaultClientJavaScriptInterface extends BaseClientJavaScriptInterface {

    protected BaseTitleHybridFragment<?, ?> clientFragment;

    public DefaultClientJavaScriptInterface(@NonNull BaseTitleHybridFragment<?, ?> clientFragment, String name) {
        // When built from getJsInterface in onContentLayout, mDynamicWebView is already assigned,
        // so this receives the live web view.
        super(clientFragment, clientFragment.getWebView(), name);
        this.clientFragment = clientFragment;
    }

    public DefaultClientJavaScriptInterface(@NonNull BaseTitleHybridFragment<?, ?> clientFragment) {
        this(clientFragment, "client");
    }

    public DefaultClientJavaScriptInterface(@NonNull DynamicWebView dynamicWebView, String name) {
        super(dynamicWebView, name);
    }

    public DefaultClientJavaScriptInterface(@NonNull DynamicWebView dynamicWebView) {
        super(dynamicWebView, "client");
    }

    @Override
    public BaseTitleHybridFragment<?, ?> getFragment() {
        return this.clientFragment;
    }

    @JavascriptInterface
    public void setNeedRefresh(final boolean needRefresh) {
        if (clientFragment != null) {
            UiHandler.runOnUiThread(() -> {
                if (DefaultClientJavaScriptInterface.this.clientFragment != null) {
                    DefaultClientJavaScriptInterface.this.clientFragment.setNeedRefresh(needRefresh);
                }
            });
        }
    }

    @JavascriptInterface
    public void setNeedPullToRefresh(boolean needPullToRefresh) {
        if (clientFragment != null) {
            UiHandler.runOnUiThread(() -> {
                if (DefaultClientJavaScriptInterface.this.clientFragment != null) {
                    DefaultClientJavaScriptInterface.this.clientFragment.setEnabledRefresh(needPullToRefresh);
                }
            });
        }
    }

}
