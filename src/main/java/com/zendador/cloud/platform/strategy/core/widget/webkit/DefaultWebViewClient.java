/*
 * Tracks page loading for a WebView and decides where navigations go. Start, finish and error
 * events are forwarded to an OnPageLoadListener. For a DynamicWebView, the started URL is recorded
 * as pageUrl, and a failed load swaps in a bundled 404 page while keeping the failing address as
 * the refresh target. Phone links go to another app, and every other link is loaded in the same
 * view.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendador.cloud.platform.sdk.logger.Logger;

public class DefaultWebViewClient extends WebViewClient {
    public final static String PAGE_404 = "hybrid/error/404/index.html";
    protected OnPageLoadListener onPageLoadListener;
    protected String mFailUrl;// 页面加载失败的URL

    public DefaultWebViewClient setOnPageLoadListener(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
        return this;
    }

    public DefaultWebViewClient(OnPageLoadListener onPageLoadListener) {
        this.onPageLoadListener = onPageLoadListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // JavaScriptInterface checks this address before handing out the user token, so it is set
        // at every page start.
        if (view instanceof DynamicWebView)
            ((DynamicWebView) view).pageUrl = url;
        if (onPageLoadListener != null)
            onPageLoadListener.onPageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (onPageLoadListener != null)
            onPageLoadListener.onPageFinished();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The failing address becomes the refresh URL, so refresh() after the 404 page reloads
        // that address and not the error page.
        mFailUrl = failingUrl;
        if (view instanceof DynamicWebView) {
            DynamicWebView dynamicWebView = (DynamicWebView) view;
            dynamicWebView.setRefreshUrl(failingUrl);
            dynamicWebView.loadLocalUrl(PAGE_404);
        }
        if (onPageLoadListener != null) {
            // Errors count as finished so a listener's loading state ends.
            onPageLoadListener.onPageFinished();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only logs and ends loading; the error response itself is shown as received.
        Logger.e("{onReceivedHttpError}url ==> " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? request.getUrl().toString() : request.toString()));
        if (onPageLoadListener != null)
            onPageLoadListener.onPageFinished();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时拒绝加载
        handler.cancel();
        Logger.e("{onReceivedSslError}url ==> " + view.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // tel: links open through ACTION_VIEW. Other URLs are loaded by calling view.loadUrl,
        // which on a DynamicWebView adds the stored headers. True is returned because the load is
        // already issued.
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request form reuses the string form so both paths act the same.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
