/*
 * Holds the methods that page JavaScript can call after Hybrid.addJavaScriptInterface: reload the
 * refresh URL, log, read the logged-in user's token and name, and close the SDK. Page calls arrive
 * off the UI thread, so refresh posts its work to the view. The token is returned only when the
 * view's current pageUrl has the same scheme, host and port as the platform base URL.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.webkit.JavascriptInterface;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.repository.base.BasePageUrlAction;
import com.zendador.cloud.platform.strategy.core.helper.DeviceConnectHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.FinishActivityEvent;

import okhttp3.HttpUrl;

public class JavaScriptInterface {
    public static final String TAG = "WebViewJavaScript";
    protected String name;
    protected DynamicWebView mWebView;

    /**
     * The name-only constructor leaves mWebView null, so refresh does nothing and getUserToken
     * returns null.
     */
    public JavaScriptInterface(DynamicWebView webView, String name) {
        this.mWebView = webView;
        this.name = name;
    }

    public JavaScriptInterface(String name) {
        this.name = name;
    }

    public void destroy() {
        if (mWebView != null) {
            // Afterwards refresh does nothing and getUserToken returns null.
            this.mWebView.destroy();
            this.mWebView = null;
        }
        this.name = null;
    }

    public String getName() {
        return name;
    }

    @JavascriptInterface
    public void refresh() {
        if (mWebView != null) {
            // The field is read again inside the posted task because destroy may clear it before
            // the task runs.
            mWebView.post(() -> {
                DynamicWebView webView = JavaScriptInterface.this.mWebView;
                if (webView != null) {
                    webView.refresh();
                }
            });
        }
    }

    @JavascriptInterface
    public void debug(Object... objects) {
        if (objects != null) {
            for (Object object : objects) {
                // The tag is set before every line, and each argument is logged on its own; a null
                // array logs debug once.
                Logger.tag(TAG);
                Logger.d(object);
            }
        } else {
            Logger.tag(TAG);
            Logger.d("debug");
        }
    }

    /**
     * Only a page of the app's own web host (the one serving the platform's pages) gets the token.
     */
    @JavascriptInterface
    public String getUserToken() {
        // Reads pageUrl as last set by onPageStarted; a local 404 page or a page on another host
        // yields null.
        return mWebView != null && isOwnPage(mWebView.pageUrl) ? LoginInfoEntityPreferencesFactory.get().getToken() : null;
    }

    /**
     * Whether the address is on the app's own web host, the only one handed the user's credentials.
     */
    public boolean isOwnPage(String url) {
        return isSameOrigin(url, new BasePageUrlAction().getBaseUrl());
    }

    protected static boolean isSameOrigin(String url, String ownUrl) {
        HttpUrl page = url == null ? null : HttpUrl.parse(url), own = HttpUrl.parse(ownUrl);
        return page != null && own != null && page.scheme().equals(own.scheme())
                && page.host().equals(own.host()) && page.port() == own.port();
    }

    @JavascriptInterface
    public String getUserName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    /**
     * 供h5页面关闭sdk
     */
    @JavascriptInterface
    public void onFinishSDK(){
        // Posts the finish event, then drops the device connection.
        FinishActivityEvent.get().post(new Void[0]);
        DeviceConnectHelper.getInstance().disconnect();
    }
}
