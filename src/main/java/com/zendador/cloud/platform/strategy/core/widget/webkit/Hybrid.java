/*
 * Wraps one DynamicWebView and forwards header, loading, refresh and local storage calls to it
 * unchanged. It also registers JavaScriptInterface objects under their own names. It runs
 * JavaScript calls built by JavaScriptBuilder, which turns a function name and its arguments into
 * a javascript: string.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.os.Build;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe 描述： 混合 WebView
 */
public class Hybrid {

    private final DynamicWebView mWebView;

    public Hybrid(DynamicWebView webView) {
        this.mWebView = webView;
    }

    public DynamicWebView getWebView() {
        return mWebView;
    }

    public static Hybrid create(DynamicWebView webView) {
        return new Hybrid(webView);
    }

    public JavaScriptInterface addJavaScriptInterface(JavaScriptInterface javaScriptInterface) {
        // The interface is exposed to page scripts as a global under getName(); the same object is
        // returned so the caller can keep it, e.g. for destroy().
        this.mWebView.addJavascriptInterface(javaScriptInterface, javaScriptInterface.getName());
        return javaScriptInterface;
    }

    public void addHeader(String key, String value) {
        mWebView.addHeader(key, value);
    }

    public void removeHeader(String key) {
        mWebView.removeHeader(key);
    }

    public void clearHeader() {
        mWebView.clearHeader();
    }

    public boolean onBackPressed() {
        return mWebView.onBackPressed();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, boolean unique) {
        mWebView.loadUrl(url, unique);
    }

    public void loadUrl(String url, boolean unique, Map<String, String> headers) {
        mWebView.loadUrl(url, unique, headers);
    }

    public void loadLocalUrl(String url) {
        mWebView.loadLocalUrl(url);
    }

    public void setRefreshUrl(String refreshUrl) {
        mWebView.setRefreshUrl(refreshUrl);
    }

    public void setLocalStorage(String key, String value) {
        mWebView.setLocalStorage(key, value);
    }

    public void execute(final JavaScriptBuilder builder) {
        String script = builder.script();
        // A callback is used only from KitKat on, through evaluateJavascript. Before that, or with
        // no callback, the script goes through loadUrl, so no value comes back and the stored
        // headers apply.
        if (builder.callback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        builder.callback.onReceiveValue(value);
                    }
                });
            } else
                mWebView.loadUrl(script);
        } else
            mWebView.loadUrl(script);
    }

    /**
     * Collects a function name and its arguments; script() joins them into javascript:name(a,b).
     */
    public static class JavaScriptBuilder {
        final List<String> params = new ArrayList<>();
        String method;
        ValueCallback<String> callback;

        private JavaScriptBuilder(String method) {
            this.method = method;
        }

        public static JavaScriptBuilder create(String module) {
            // throw null raises a NullPointerException, so a null or empty name fails here rather
            // than producing an empty call.
            if (module == null || module.isEmpty())
                throw null;
            return new JavaScriptBuilder(module);
        }

        public JavaScriptBuilder param(Object param) {
            // Arguments are written as given, without quotes: a string has to carry its own quotes
            // and escaping, and null becomes the word null.
            this.params.add(String.valueOf(param));
            return this;
        }

        /**
         * Only execute reads the callback.
         */
        public JavaScriptBuilder callbacl(ValueCallback<String> callback) {
            this.callback = callback;
            return this;
        }

        public String script() {
            // e.g. create("show").param(1).param("'a'") gives javascript:show(1,'a'); with no
            // params it gives javascript:show().
            StringBuilder script = new StringBuilder("javascript:" + method + "(");
            int len = params.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    String param = params.get(i);
                    if (i == 0) {
                        script.append(param);
                    } else {
                        script.append(",").append(param);
                    }
                }
            }
            return script.append(")").toString();
        }
    }
}
