/*
 * Callbacks for page start, finish and progress, sent by both WebView clients.
 */
package com.zendador.cloud.platform.strategy.core.widget.webkit;

public interface OnPageLoadListener {
    void onPageStarted();

    void onPageFinished();

    void onProgressChanged(int progress);
}
