/*
 * Applies one fixed WebSettings profile to a DynamicWebView and offers toggles for cache, cookies
 * and desktop mode afterwards. DynamicWebView.init calls setting() during construction. That call
 * turns on JavaScript and pop-up windows, disables zoom and picks a default zoom by screen
 * density. It then runs setCache, setCookiesEnabled(true) and setMixedContent in that order. The
 * public toggles are reached later through getWebSettingsDelegate.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

public class WebSettingsDelegate {
    private final DynamicWebView mDynamicWebView;

    public WebSettingsDelegate(DynamicWebView dynamicWebView) {
        this.mDynamicWebView = dynamicWebView;
    }

    public static WebSettingsDelegate create(DynamicWebView dynamicWebView) {
        return new WebSettingsDelegate(dynamicWebView);
    }

    protected void setting() {
        WebSettings webSettings = mDynamicWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDefaultTextEncodingName("utf-8");// 设置文本编码
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Multiple windows together with automatic window opening let window.open reach
        // DefaultWebChromeClient.onCreateWindow.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);

        mDynamicWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Check the Density of the screen and apply proper Scale
        try {
            // Density picks the default zoom: 240, 320 and 213 use FAR; 160 and any other value
            // use MEDIUM; 120 uses CLOSE. Any exception is dropped so the cache, cookie and mixed
            // content steps below still run.
            int screenDensity = mDynamicWebView.getResources().getDisplayMetrics().densityDpi;
            if (screenDensity == 240) {
                // HDPI
                webSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.FAR);
            } else if (screenDensity == 160) {
                // MDPI
                webSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.MEDIUM);
            } else if (screenDensity == 120) {
                // LDPI
                webSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.CLOSE);
            } else if (screenDensity == 320) {
                // XHDPI
                webSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.FAR);
            } else if (screenDensity == 213) {
                // TV DPI
                webSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.FAR);
            } else {
                webSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.MEDIUM);
            }
        } catch (Exception e) {
        }
        setCache(webSettings);
        setCookiesEnabled(true);
        setMixedContent(webSettings);
    }

    protected void setMixedContent(android.webkit.WebSettings webSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    protected void setCache(WebSettings webSettings) {
        // No HTTP cache by default, while DOM storage stays on because setLocalStorage writes
        // window.localStorage.
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
    }

    public void setCacheEnabled(boolean enabled) {
        WebSettings webSettings = mDynamicWebView.getSettings();
        // True uses LOAD_DEFAULT and turns on app cache and databases; false goes back to no
        // cache. DOM storage stays on either way.
        webSettings.setCacheMode(enabled ? android.webkit.WebSettings.LOAD_DEFAULT : android.webkit.WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(enabled);
        webSettings.setDatabaseEnabled(enabled);
    }

    /**
     * 启用或禁用 cookies
     *
     * @param enabled 是否接受 cookies
     */
    public void setCookiesEnabled(boolean enabled) {
        //api5.0才有
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies are set per view from Lollipop on. The setAcceptCookie call
            // below is on the process-wide CookieManager, so it affects every WebView in the app.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mDynamicWebView, enabled);
        }
        //设置是否接受cookies
        android.webkit.CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setDesktopMode(boolean enabled) {
        WebSettings webSettings = mDynamicWebView.getSettings();
        String newUserAgent = webSettings.getUserAgentString();
        if (enabled) {
            // Reversing the words hides the mobile markers from user-agent checks, e.g. "Linux;
            // Android" becomes "Linux; diordnA". Off reverses them back, and turning it on twice
            // changes nothing further.
            newUserAgent = newUserAgent.replace("Mobile", "eliboM").replace("Android", "diordnA");
        } else {
            newUserAgent = newUserAgent.replace("eliboM", "Mobile").replace("diordnA", "Android");
        }

        webSettings.setUserAgentString(newUserAgent);
        // Turning desktop mode off sets wide viewport and overview mode to false as well, though
        // setting() started with them on.
        webSettings.setUseWideViewPort(enabled);
        webSettings.setLoadWithOverviewMode(enabled);
        webSettings.setSupportZoom(enabled);
        webSettings.setBuiltInZoomControls(enabled);
    }
}
