/*
 * A WebView that sets itself up on construction and adds helpers for request headers,
 * cache-busting and local storage. Each constructor runs init, which applies WebSettingsDelegate
 * and then passes a join point to DynamicWebViewAspect even if setup throws. The header map goes
 * with every loadUrl(String), including the javascript: calls Hybrid makes. DefaultWebViewClient
 * writes refreshUrl, which refresh() reloads, and pageUrl, which JavaScriptInterface reads off the
 * UI thread.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.privobex.fenretec_core.aop.DynamicWebViewAspect;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @describe 描述：支持动态加载头信息
 */
public class DynamicWebView extends WebView {
    // init() 的连接点描述，供 DynamicWebViewAspect 使用
    private static final JoinPoint.StaticPart INIT_STATIC_PART;
    /**
     * Sent with loadUrl(String) only while non-empty; a repeated key keeps its last value.
     */
    protected final Map<String, String> httpHeaders = new HashMap<>();
    private String refreshUrl;
    // 当前页面的地址（页面开始加载时记下），供 JavaScriptInterface 在 JS 线程读取
    volatile String pageUrl;
    private WebSettingsDelegate mWebSettingsDelegate;
    private OnTouchEventListener onTouchEventListener;

    static {
        // Built once per class and reused by every init() call as the static description of that
        // method.
        Factory factory = new Factory("DynamicWebView.java", DynamicWebView.class);
        INIT_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "init",
                        "com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView", "", "", "", "void"), 71);
    }

    public DynamicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DynamicWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    private void init() {
        // The finally block hands the join point to the aspect whether or not the settings step
        // succeeds.
        JoinPoint joinPoint = Factory.makeJP(INIT_STATIC_PART, this, this);
        try {
            setFocusable(true);
            setFocusableInTouchMode(true);
            // The delegate is kept so getWebSettingsDelegate can toggle cache, cookies or desktop
            // mode later.
            mWebSettingsDelegate = WebSettingsDelegate.create(this);
            mWebSettingsDelegate.setting();
        } finally {
            // 初始化结束后交给切面处理
            DynamicWebViewAspect.aspectOf().init(joinPoint);
        }
    }

    public WebSettingsDelegate getWebSettingsDelegate() {
        return mWebSettingsDelegate;
    }

    @Override
    public void destroy() {
        // The view detaches itself first. With no parent this throws NullPointerException, which
        // is ignored, and the finally block still destroys the view.
        try {
            ((ViewGroup) getParent()).removeView(this);
            removeAllViews();
        } catch (Exception ignored) {
        } finally {
            super.destroy();
        }
    }

    public void addHeader(String key, String value) {
        this.httpHeaders.put(key, value);
    }

    public void removeHeader(String key) {
        this.httpHeaders.remove(key);
    }

    public void clearHeader() {
        this.httpHeaders.clear();
    }

    public boolean onBackPressed() {
        // Returns false when it went back in history, and true when there is none so the caller
        // handles back itself.
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    @Override
    public void loadUrl(String url) {
        // An empty map uses the plain overload, so no header map is attached.
        if (httpHeaders.size() > 0)
            super.loadUrl(url, httpHeaders);
        else
            super.loadUrl(url);
        Log.i("DynamicWebView", "当前加载的是" + url);
    }

    public void loadUrl(String url, boolean unique) {
        if (unique)
            url = makeUrlUnique(url);
        loadUrl(url);
    }

    /**
     * The given headers go to WebView's two-argument loadUrl, so the stored httpHeaders are not
     * added on this path.
     */
    public void loadUrl(String url, boolean unique, Map<String, String> headers) {
        if (unique)
            url = makeUrlUnique(url);
        loadUrl(url, headers);
        Log.i("DynamicWebView", "当前加载的是" + url);
    }

    public void loadLocalUrl(String url) {
        loadUrl("file:///android_asset/" + url);
    }

    public void refresh() {
        // Does nothing until a refresh URL is set, e.g. by a load error.
        if (refreshUrl != null && !refreshUrl.isEmpty())
            loadUrl(refreshUrl);
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public void setRefreshUrl(String refreshUrl) {
        this.refreshUrl = refreshUrl;
    }

    public void setLocalStorage(String key, String value) {
        // Both parts sit inside single-quoted JS literals, hence the escaping; a null becomes the
        // text null inside the quotes.
        String safeKey = escapeJsString(key);
        String safeValue = escapeJsString(value);
        // Before KitKat the script goes through a javascript: URL, followed by reload().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            evaluateJavascript("window.localStorage.setItem('" + safeKey + "','" + safeValue + "');", null);
        else {
            loadUrl("javascript:(function(){var localStorage = window.localStorage;localStorage.setItem('" + safeKey + "','" + safeValue + "')})();");
            reload();
        }
    }

    // 转义单引号字符串字面量中的特殊字符
    private static String escapeJsString(String text) {
        if (text == null)
            return null;
        // Backslashes are doubled first so the escapes added after are not doubled again; e.g.
        // it's becomes it\'s and a newline becomes \n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    protected String makeUrlUnique(String url) {
        StringBuilder adr = new StringBuilder();
        adr.append(url);

        //@重要 判断是否 包含 ？
        if (url.contains("?")) {
            adr.append('&');
        } else {
            if (url.lastIndexOf('/') <= 7) {
                adr.append('/');
            }
            adr.append('?');
        }
        adr.append(System.currentTimeMillis());
        adr.append('=');
        adr.append(1);
        return adr.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On touch-down at the very top, the content is moved one pixel down before the event is
        // handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getScrollY() <= 0) {
                scrollTo(0, 1);
            }
        }
        if (onTouchEventListener != null) {
            // A non-null answer from the listener replaces the default handling; null lets the
            // WebView handle the event.
            Boolean handlerResult = onTouchEventListener.onTouchEvent(event);
            if (handlerResult != null) {
                return handlerResult;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
    }

    public interface OnTouchEventListener {
        Boolean onTouchEvent(MotionEvent event);
    }
}
