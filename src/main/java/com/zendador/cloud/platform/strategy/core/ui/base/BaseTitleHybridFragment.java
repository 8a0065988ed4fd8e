/*
 * Hosts a web page in a DynamicWebView with an optional title bar, optional pull-to-refresh, and
 * progress or loading indicators. Router.inject fills url and the two flags, and isNeedRefresh
 * then chooses between the swipe-refresh wrapper and the bare hybrid layout. onContentLayout wires
 * the web view, a Hybrid helper, shared web view and chrome clients, a page load listener that
 * drives the indicators, and a JavaScript interface. onDisplay loads url, or a local error page
 * when it is empty. File-chooser requests from the page travel through startActivityForResult back
 * to a stored callback, and back presses walk the web history before leaving.
 */
package com.zendador.cloud.platform.strategy.core.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.config.ProjectExtensionConfig;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebChromeClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DefaultWebViewClient;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;
import com.zendador.cloud.platform.strategy.core.widget.webkit.Hybrid;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.OnPageLoadListener;

import java.io.File;

public abstract class BaseTitleHybridFragment<P extends DefaultPresenter, DM extends DataModel>
        extends BaseSwipeRefreshFragment<P, DM> {

    @RouterParam("url")
    protected String url;

    @RouterParam("isNeedRefresh")
    protected boolean isNeedRefresh = false;
    @RouterParam("isNeedLoadingBar")
    protected boolean isNeedLoadingBar = false;

    protected DynamicWebView mDynamicWebView;
    protected Hybrid mHybrid;
    protected ValueCallback<Uri[]> fileUploadCallbacks;
    protected JavaScriptInterface jsInterface;

    protected ProgressBar mProgressBar;
    protected ProgressBar mLoadingBar;

    protected DefaultWebChromeClient webChromeClient;
    protected DefaultWebViewClient webViewClient;
    protected OnPageLoadListener onPageLoadListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Route values are injected before the base onCreate runs, so they are already set when it
        // does.
        Router.inject(gainActivity(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (mDynamicWebView != null)
            mDynamicWebView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mDynamicWebView != null)
            mDynamicWebView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mDynamicWebView != null) {
            // After destroy the field is nulled so onResume, onPause and the cache setter skip the
            // dead view.
            mDynamicWebView.destroy();
            mDynamicWebView = null;
        }
        if(jsInterface != null){
            // Clearing jsInterface lets getJsInterface build a fresh one if it is needed again.
            jsInterface.destroy();
            jsInterface = null;
        }
        super.onDestroy();
    }

    /**
     * Final, so subclasses cannot swap the outer layout; this only keeps the parent's choice.
     */
    @Override
    protected final int getLayoutId() {
        return super.getLayoutId();
    }

    @LayoutRes
    @Override
    protected final int onBindLayoutId() {
        return super.onBindLayoutId();
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        // isNeedTitleBar returns false here, so the title bar stays hidden unless a subclass
        // overrides it.
        if(isNeedTitleBar()){
            super.initTitleBar(titleBar);
            titleBar.setVisibility(View.VISIBLE);
        }else{
            titleBar.setVisibility(View.GONE);
        }

    }

    public void setLoadingBar(ProgressBar loadingBar) {
        mLoadingBar = loadingBar;
    }

    public void setUrl(String url) {
        // Reloads only when the url really changes; setting the same url again does nothing.
        // onRefresh uses mDynamicWebView, so this must come after the content layout exists.
        if (this.url == null || !this.url.equals(url)) {
            this.url = url;
            onRefresh();
        }
    }

    public boolean isNeedLoadingBar() {
        return isNeedLoadingBar;
    }

    public void setNeedLoadingBar(boolean needLoadingBar) {
        // Acts only on a change. When turned on with no bar given through setLoadingBar, it looks
        // up progressBar_loading; if that view is not a ProgressBar, mLoadingBar stays null.
        // Turning it off neither hides nor drops a bar.
        if (isNeedLoadingBar != needLoadingBar) {
            isNeedLoadingBar = needLoadingBar;
            if (isNeedLoadingBar && mLoadingBar == null) {
                View view = findViewById(R.id.progressBar_loading);
                if (view instanceof ProgressBar) {
                    mLoadingBar = (ProgressBar) view;
                }
            }
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        if (isNeedRefresh != needRefresh) {
            isNeedRefresh = needRefresh;
            // Calls onViewCreated again with mView, since the refresh flag steers
            // onBindContentLayoutId, onContentLayoutCreated and initRefreshLayout.
            onViewCreated(mView);
        }
    }

    public void setEnabledRefresh(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    public void setEnabledWebViewCache(boolean enabled) {
        if (mDynamicWebView != null) {
            mDynamicWebView.getWebSettingsDelegate().setCacheEnabled(enabled);
        }
    }

    public void clearWebViewCache() {
        Activity activity = gainActivity();
        if (activity == null) {
            return;
        }

        // listFiles gives null when the cache directory cannot be read, so the method stops there.
        File[] cacheFiles = activity.getCacheDir().listFiles();
        if (cacheFiles == null) {
            return;
        }
        for (File files : cacheFiles) {
            // Deletes the first cache entry whose name contains "webview" and stops the loop.
            if (files.getName().contains("webview")) {
                FileUtils.delAllFile(files.getAbsolutePath());
                return;
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_hybrid;
    }

    @Override
    protected int onBindContentLayoutId() {
        // With refresh, the swipe layout is the content and initContentLayout later inflates the
        // hybrid layout into its frame; without it, the hybrid layout itself is the content.
        return isNeedRefresh ? super.onBindContentLayoutId() : getContentLayoutId();
    }

    @Override
    protected void onContentLayoutCreated(View view) {
        if (isNeedRefresh) {
            // Only the refresh path looks up mSwipeRefreshLayout; otherwise onContentLayout gets
            // the hybrid root directly and the field stays as it was.
            super.onContentLayoutCreated(view);
        } else {
            onContentLayout(view);
        }
    }

    @Override
    protected void onContentLayout(@NonNull View rootView) {
        ProjectExtensionConfig projectExtensionConfig = BoxClientConfig.getInstance().getProjectExtensionConfig();
        // The thin progress bar is used when there is no extension config or it asks for one;
        // otherwise the loading bar is switched on.
        if (projectExtensionConfig == null || projectExtensionConfig.isWebViewProgressBar()) {
            mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        } else {
            setNeedLoadingBar(true);
        }

        mDynamicWebView = rootView.findViewById(R.id.web_view);
        mHybrid = new Hybrid(mDynamicWebView);

        mDynamicWebView.setWebViewClient(getWebViewClient());
        mDynamicWebView.setWebChromeClient(getWebChromeClient());
        // Covers a route that already set isNeedLoadingBar to true: setNeedLoadingBar(true) then
        // sees no change and skips its lookup, so the bar is found here in rootView.
        if (isNeedLoadingBar && mLoadingBar == null) {
            mLoadingBar = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);
        }
        // Added last, because it needs mHybrid and the web view already built.
        jsInterface = addJavaScriptInterface();
    }

    @Override
    protected void initRefreshLayout() {
        if (mSwipeRefreshLayout != null) {
            if (isNeedRefresh) {
                mSwipeRefreshLayout.setOnRefreshListener(() -> mDynamicWebView.reload());
                // Returning true while the page is scrolled down stops the swipe gesture from
                // starting anywhere but the top of the page.
                mSwipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> mDynamicWebView.getScrollY() > 0);
            }
            mSwipeRefreshLayout.setEnabled(isNeedRefresh);
        }
    }

    @Override
    protected void onDisplay() {
        // Each display reloads the page from url.
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from openFileChooseProcess. After a value is delivered the callback
        // is cleared, so the page can open a new chooser. Missing data hands null to the page.
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 0 is handled on success; the page gets an array holding the single
            // returned Uri, or null when no data came back.
            switch (requestCode) {
                case 0:
                    if (fileUploadCallbacks != null) {
                        Uri results = null;
                        if (data != null) {
                            results = data.getData();
                        }
                        fileUploadCallbacks.onReceiveValue(results != null ? new Uri[]{results} : null);
                        fileUploadCallbacks = null;
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (fileUploadCallbacks != null) {
                fileUploadCallbacks.onReceiveValue(null);
                fileUploadCallbacks = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        String webUrl = null;
        if (mDynamicWebView != null) {
            WebBackForwardList webBackForwardList = mDynamicWebView.copyBackForwardList();

            // Example: history holds a start page and the 404 page, and the current page is the
            // 404 page, so the fragment leaves at once.
            int historySize = webBackForwardList.getSize();
            String currentUrl = mDynamicWebView.getUrl();
            // On the error page with only two history entries, leave directly
            if (historySize == 2 && currentUrl.contains("hybrid/error/404/index.html")) {
                super.onBackPressed();
                return;
            }

            // Steps back through offsets -1, -2 and so on while the web view can go that far.
            // Example: entries A, B, 404, B with B current; -1 lands on the 404 page and is
            // skipped, -2 matches the current url and is skipped, and -3 reaches A, which becomes
            // the target.
            for (int i = -1; mDynamicWebView.canGoBackOrForward(i); i--) {
                int historyIndex = webBackForwardList.getCurrentIndex() + i;
                String historyUrl = webBackForwardList.getItemAtIndex(historyIndex).getUrl();
                if (!currentUrl.equalsIgnoreCase(historyUrl) && !historyUrl.contains("hybrid/error/404/index.html")) {
                    mDynamicWebView.goBackOrForward(i);
                    webUrl = historyUrl;
                    break;
                }
            }
        }

        // No suitable earlier entry was found, so the fragment's own back handling runs.
        if (webUrl == null) {
            super.onBackPressed();
        }
    }

    public void onRefresh() {
        if (TextUtils.isEmpty(url)) {
            // A null or empty url shows the local 404 page instead.
            mDynamicWebView.loadLocalUrl("hybrid/error/404/index.html");
        } else {
            loadUrl(url);
        }
    }

    public void loadUrl(String url) {
        mHybrid.loadUrl(url);
    }

    public Hybrid hybrid() {
        return mHybrid;
    }

    public DynamicWebView getWebView(){
        return mDynamicWebView;
    }

    protected DefaultWebChromeClient getWebChromeClient() {
        // Created lazily once and reused, so setting it on the web view again keeps the same
        // instance.
        if (webChromeClient == null) {
            webChromeClient = new DefaultWebChromeClient(getOnPageLoadListener()) {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // Only update the title when the title bar is shown and the title is not part of the url
                    if (isNeedTitleBar() && title != null) {
                        String webViewUrl = view.getUrl();
                        // Example: a title "index" with a url ending in "index.html" is part of
                        // the url and leaves the title bar unchanged.
                        if (!webViewUrl.contains(title)) {
                            getTitleBar().setTitle(title);
                        }
                    }
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void callOpenFileChooseProcess(ValueCallback<Uri[]> valueCallback, FileChooserParams params) {
                    // The callback is kept for onActivityResult and replaces any earlier pending
                    // one.
                    fileUploadCallbacks = valueCallback;

                    String[] acceptTypes = new String[]{"*/*"};
                    // Accept types are read only from API 21 on; older devices keep the catch-all
                    // type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        acceptTypes = params.getAcceptTypes();
                    }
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

    protected OnPageLoadListener getOnPageLoadListener() {
        if (onPageLoadListener == null) {
            // One listener is shared by both the web view client and the chrome client.
            onPageLoadListener = new OnPageLoadListener() {
                @Override
                public void onPageStarted() {
                    if (mProgressBar != null)
                        mProgressBar.setVisibility(View.VISIBLE);
                    if (mLoadingBar != null)
                        mLoadingBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressChanged(int newProgress) {
                    if (mProgressBar != null)
                        mProgressBar.setProgress(newProgress);
                }

                @Override
                public void onPageFinished() {
                    if (mProgressBar != null)
                        mProgressBar.setVisibility(View.GONE);
                    if (mLoadingBar != null)
                        mLoadingBar.setVisibility(View.GONE);

                    // Stops the swipe spinner after a pull-triggered reload finishes.
                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setRefreshing(false);

                    getUiHelper().dismissProgress();
                }
            };
        }
        return onPageLoadListener;
    }

    protected JavaScriptInterface addJavaScriptInterface() {
        // The returned interface is what onContentLayout stores in jsInterface.
        return mHybrid.addJavaScriptInterface(getJsInterface());
    }

    public @NonNull
    JavaScriptInterface getJsInterface() {
        if (this.jsInterface == null) {
            // The default interface takes the name "client" and is bound to this fragment.
            this.jsInterface = new DefaultClientJavaScriptInterface(this);
        }
        return this.jsInterface;
    }

    protected void openFileChooseProcess(String[] typeList) {
        StringBuilder fileTypes = new StringBuilder();
        if (typeList != null && typeList.length > 0) {
            for (int i = 0; i < typeList.length; i++) {
                if (i == 0) {
                    fileTypes.append(typeList[i]);
                } else {
                    fileTypes.append(",");
                    fileTypes.append(typeList[i]);
                }
            }
        } else {
            fileTypes.append("*/*");
        }

        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            if (typeList != null && typeList.length > 1) {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, typeList);
            } else {
                intent.setType(fileTypes.length() > 0 ? fileTypes.toString() : "*/*");
            }
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooser = Intent.createChooser(intent, "文件选择");
            // Request code 0 is the one onActivityResult hands to fileUploadCallbacks.
            startActivityForResult(chooser, 0);
        } catch (Exception e) {
            // If the chooser cannot be started, the page gets null and the callback is cleared so
            // a later chooser can open.
            if (fileUploadCallbacks != null) {
                fileUploadCallbacks.onReceiveValue(null);
                fileUploadCallbacks = null;
            }
        }
    }

    protected boolean isNeedTitleBar(){
        return false;
    }

}
