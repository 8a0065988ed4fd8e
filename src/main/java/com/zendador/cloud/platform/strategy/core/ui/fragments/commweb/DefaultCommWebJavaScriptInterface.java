/*
 * Bridges page JavaScript to native navigation: each startWebViewActivity overload builds a router
 * call to a web-view screen, passing the target url plus an optional title, extra params and a
 * refresh flag, and createParameterBuilder attaches the user id, token and SDK param held here.
 * The owning fragment pushes those three values in through the setters, and destroy clears them.
 * The fragment-based constructors keep defaultFragment, while the webview-based ones leave it
 * null, so every startWebViewActivity overload and setTitle then does nothing.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.commweb;

import android.webkit.JavascriptInterface;

import com.evvania.base.util.UiHandler;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.ui.base.DefaultClientJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;

public class DefaultCommWebJavaScriptInterface extends DefaultClientJavaScriptInterface {

    /**
     * Null when built from a DynamicWebView; every JavaScript entry point checks it before acting.
     */
    protected DefaultCommWebViewFragment<?, ?> defaultFragment;

    public DefaultCommWebJavaScriptInterface(DefaultCommWebViewFragment<?, ?> fragment, String interfaceName) {
        super(fragment, interfaceName);
        this.defaultFragment = fragment;
    }

    public DefaultCommWebJavaScriptInterface(DefaultCommWebViewFragment<?, ?> fragment){
        this(fragment, "Platform");
    }

    protected DefaultCommWebJavaScriptInterface(DynamicWebView webpage, String interfaceName) {
        super(webpage, interfaceName);
    }

    protected DefaultCommWebJavaScriptInterface(DynamicWebView webpage) {
        this(webpage, "Platform");
    }


    /**
     * Narrows the return type to the web-view fragment; returns null for instances built from a
     * DynamicWebView.
     */
    @Override
    public DefaultCommWebViewFragment<?, ?> getFragment() {
        return defaultFragment;
    }

    /**
     * Filled by the owning fragment through the setters; until then each is null and
     * createParameterBuilder leaves its key out.
     */
    protected String userId;
    protected String token;
    protected String param;

    public void setSDKParam(String param){
        this.param = param;
    }
    public void setUserId(String userId){
        this.userId = userId;
    }
    public void setToken(String token){
        this.token = token;
    }

    /**
     * The user's id, token and the SDK parameters go along only to a page of the app's own web host.
     */
    protected RouterWrapper.ParameterBuilder createParameterBuilder(String url){
        RouterWrapper.ParameterBuilder paramBuilder = RouterWrapper.ParameterBuilder.create();
        paramBuilder.addParam("url", url);
        // The check runs once, so all three values follow the same decision; for a foreign url
        // with a token set, the builder holds only "url".
        boolean ownPage = isOwnPage(url);
        if(userId!=null && ownPage) paramBuilder.addParam("userId", userId);
        if(token!=null && ownPage) paramBuilder.addParam("token", token);
        if(param!=null && ownPage) paramBuilder.addParam("params", param);
        return paramBuilder;
    }

    /**
     * Every overload takes its router target from getWebViewActivityRouterName, so a subclass
     * redirects them all by overriding that one method.
     */
    public RouterWrapper.Builder getRouterBuilder(){
        return RouterWrapper.newBuilder(defaultFragment)
                .setRouterName(getWebViewActivityRouterName());
    }

    /**
     * Clears the values after the base teardown, so later createParameterBuilder calls add none of
     * them and getSDKParam returns null.
     */
    @Override
    public void destroy() {
        super.destroy();
        userId = null;
        param = null;
        token = null;
    }

    @JavascriptInterface
    public void startWebViewActivity(String url) {
        if(defaultFragment!=null){
            getRouterBuilder()
                    .setParams(createParameterBuilder(url).build())
                    .build()
                    .start();
        }
    }

    @JavascriptInterface
    public void startWebViewActivity(String url, boolean needRefresh) {
        if(defaultFragment!=null){
            // The refresh flag goes under "isNeedRefresh", added after the base url and credential
            // parameters.
            getRouterBuilder()
                    .setParams(createParameterBuilder(url).addParam("isNeedRefresh", needRefresh).build())
                    .build()
                    .start();
        }
    }

    @JavascriptInterface
    public void startWebViewActivity(String url, String title) {
        if(defaultFragment!=null){
            getRouterBuilder()
                    .setParams(createParameterBuilder(url).addParam("title", title).build())
                    .build()
                    .start();
        }
    }

    @JavascriptInterface
    public void startWebViewActivity(String url, String title, boolean needRefresh) {
        if(defaultFragment!=null){
            getRouterBuilder()
                    .setParams(createParameterBuilder(url).addParam("title", title).addParam("isNeedRefresh", needRefresh).build())
                    .build()
                    .start();
        }
    }

    @JavascriptInterface
    public void startWebViewActivity(String url, String title, String params) {
        if(defaultFragment!=null){
            // The page-supplied params are added under "params" after createParameterBuilder,
            // which may already have put the SDK param under that same key.
            getRouterBuilder()
                    .setParams(createParameterBuilder(url).addParam("title", title).addParam("params", params).build())
                    .build()
                    .start();
        }
    }

    @JavascriptInterface
    public void startWebViewActivity(String url, String title, String params, boolean needRefresh) {
        if(defaultFragment!=null){
            getRouterBuilder()
                    .setParams(createParameterBuilder(url).addParam("title", title).addParam("params", params).addParam("isNeedRefresh", needRefresh).build())
                    .build()
                    .start();
        }
    }

    /**
     * Returns the value the fragment last pushed, or null after destroy.
     */
    @JavascriptInterface
    public String getSDKParam() {
        return param;
    }

    @JavascriptInterface
    public void setTitle(String t) {
        if(defaultFragment!=null){
            // Android calls JavaScript interface methods on a background thread, so the title
            // change is posted to the UI thread, and defaultFragment is checked again when the
            // posted task runs.
            UiHandler.runOnUiThread(() -> {
                if(defaultFragment!=null)
                    defaultFragment.setTitle(t);
            });
        }
    }

    /**
     * Router name used by every startWebViewActivity overload.
     */
    protected String getWebViewActivityRouterName(){
        return "app$comm_web_view";
    }

}
