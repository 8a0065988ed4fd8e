/*
 * A base fragment that hosts a DynamicWebView with a progress bar. In onViewCreated it wires a
 * lazily built view client and chrome client, which share one page-load listener, and registers a
 * JavaScript bridge. It forwards resume, pause and destroy to the WebView. File chooser requests
 * from the page are kept as a pending callback, served with request code 0, and answered in
 * onActivityResult. Back presses walk the history, skipping entries equal to the current URL and
 * the 404 error page.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.widget.ProgressBar;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebChromeClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebViewClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.Hybrid;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.OnPageLoadListener;

public abstract class BaseHybridFragment<P extends BasePresenter> extends BaseFragment<P> {

    protected OnPageLoadListener onPageLoadListener;

    protected DefaultWebViewClient webViewClient;
    protected DefaultWebChromeClient webChromeClient;
    /**
     * The pending chooser callback. It is set when the page opens the chooser and set back to null
     * after each delivery, so a result is delivered at most once.
     */
    protected ValueCallback<Uri[]> fileUploadCallbacks;

    protected JavaScriptInterface jsInterface;

    protected ProgressBar mProgressBar;
    protected DynamicWebView mDynamicWebView;

    protected Hybrid mHybrid;

    @Override
    public void onResume() {
        if (mDynamicWebView != null) {
            mDynamicWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mDynamicWebView != null) {
            mDynamicWebView.onPause();
        }
        super.onPause();
    }

    /**
     * Both are nulled after being destroyed, so later lifecycle calls skip them.
     */
    @Override
    public void onDestroy() {
        if (mDynamicWebView != null) {
            mDynamicWebView.destroy();
            mDynamicWebView = null;
        }

        if (jsInterface != null) {
            jsInterface.destroy();
            jsInterface = null;
        }
        super.onDestroy();
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_base_hybrid;
    }

    @Override
    protected void onViewCreated(View rootView) {
        mProgressBar = rootView.findViewById(R.id.progress_bar);
        mDynamicWebView = rootView.findViewById(R.id.web_view);
        // Hybrid must exist before addJavaScriptInterface runs, because that method registers
        // through mHybrid.
        mHybrid = new Hybrid(mDynamicWebView);

        mDynamicWebView.setWebViewClient(getWebViewClient());
        mDynamicWebView.setWebChromeClient(getWebChromeClient());
        jsInterface = addJavaScriptInterface();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the one used in openFileChooseProcess. Result codes other than OK
        // and CANCELED leave the callback pending.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    if (fileUploadCallbacks != null) {
                        // With no data, the page receives null.
                        Uri result = data == null ? null : data.getData();
                        fileUploadCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
                        fileUploadCallbacks = null;
                    }
                    break;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // A cancel with any request code answers the pending callback with null.
                default: {
                    if (fileUploadCallbacks != null) {
                        fileUploadCallbacks.onReceiveValue(null);
                        fileUploadCallbacks = null;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Example: history [A, 404, B] with B current. Cursor -1 hits the 404 page and is skipped,
     * cursor -2 finds A, and goBackOrForward(-2) is called. If no entry qualifies, the fragment's
     * default back handling runs.
     */
    @Override
    public void onBackPressed() {
        WebBackForwardList backForwardList = mDynamicWebView.copyBackForwardList();
        String currentUrl = mDynamicWebView.getUrl();
        // With exactly two entries and the 404 page current, the back press leaves the page
        // instead of walking the history.
        if (backForwardList.getSize() == 2
                && currentUrl.contains("hybrid/error/404/index.html")) {
            super.onBackPressed();
            return;
        }

        String lastUrl = null;
        int cursor = -1;
        while (mDynamicWebView.canGoBackOrForward(cursor)) {
            // Indices in the copied list are absolute, so the relative cursor is added to the
            // current index.
            WebHistoryItem webHistoryItem = backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() + cursor);
            String tempUrl = webHistoryItem.getUrl();

            if (currentUrl.equalsIgnoreCase(tempUrl)
                    || tempUrl.contains("hybrid/error/404/index.html")) {
                cursor--;
                continue;
            }

            lastUrl = tempUrl;
            mDynamicWebView.goBackOrForward(cursor);
            break;
        }

        if (lastUrl == null) {
            super.onBackPressed();
        }
    }

    public Hybrid hybrid() {
        return mHybrid;
    }

    public DynamicWebView getWebView() {
        return mDynamicWebView;
    }

    /**
     * Created once and reused. Opening the chooser stores the page's callback before the chooser
     * is started, so the result can find it.
     */
    protected DefaultWebChromeClient getWebChromeClient() {
        if (webChromeClient == null) {
            webChromeClient = new DefaultWebChromeClient(getOnPageLoadListener()) {

                @Override
                public void callOpenFileChooseProcess(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                    fileUploadCallbacks = uploadMsg;

                    // Below Lollipop, fileChooserParams is not read and any type is accepted.
                    String[] acceptTypes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            ? fileChooserParams.getAcceptTypes()
                            : new String[]{"*/*"};
                    openFileChooseProcess(acceptTypes);
                }

            };
        }
        return webChromeClient;
    }

    protected DefaultWebViewClient getWebViewClient() {
        if (webViewClient == null) {
            webViewClient = new DefaultWebViewClient(getOnPageLoadListener());
        }
        return webViewClient;
    }

    /**
     * The one listener shared by both clients. It shows the bar when a page starts, tracks
     * progress, and on finish hides the bar and dismisses the UI helper's progress.
     */
    protected OnPageLoadListener getOnPageLoadListener() {
        if (onPageLoadListener == null) {
            onPageLoadListener = new OnPageLoadListener() {
                @Override
                public void onPageStarted() {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onProgressChanged(int newProgress) {
                    if (mProgressBar != null) {
                        mProgressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onPageFinished() {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    getUiHelper().dismissProgress();
                }
            };
        }
        return onPageLoadListener;
    }

    /**
     * Registers the base bridge for this fragment under the default name "client"; subclasses
     * override this to supply their own.
     */
    protected JavaScriptInterface addJavaScriptInterface() {
        return mHybrid.addJavaScriptInterface(new BaseClientJavaScriptInterface(this, mDynamicWebView));
    }

    protected void openFileChooseProcess(String[] acceptTypes) {
        StringBuilder acceptType = new StringBuilder();

        if (acceptTypes != null && acceptTypes.length > 0) {
            for (int i = 0; i < acceptTypes.length; i++) {
                if (i == 0) acceptType.append(acceptTypes[i]);
                else acceptType.append(",").append(acceptTypes[i]);
            }

        } else {
            acceptType = new StringBuilder("*/*");
        }

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        if (acceptTypes != null && acceptTypes.length > 1) {
            i.setType("*/*");
            i.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        } else {
            i.setType(acceptType.length() > 0 ? acceptType.toString() : "*/*");
        }
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // If starting the chooser throws, the pending callback receives null and is
        // cleared.
        try {
            startActivityForResult(Intent.createChooser(i, "文件选择"), 0);
        } catch (Exception ignored) {
            if (fileUploadCallbacks != null) {
                fileUploadCallbacks.onReceiveValue(null);
                fileUploadCallbacks = null;
            }
        }
    }
}
