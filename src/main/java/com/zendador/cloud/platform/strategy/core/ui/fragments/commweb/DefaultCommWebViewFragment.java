/*
 * Hosts a web page with an optional title bar and keeps userId, token and params in step with its
 * JavaScript interface. Router params fill the fields, setJsInterface copies them into a lazily
 * created DefaultCommWebJavaScriptInterface, and the setters push later changes to both. loadUrl
 * sends the id and token as request headers, adding or removing them on each call so a value sent
 * to one page does not carry over to the next.
 */
package com.zendador.cloud.platform.strategy.core.ui.fragments.commweb;

import android.text.TextUtils;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseTitleHybridFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

public class DefaultCommWebViewFragment<P extends DefaultPresenter, DM extends DataModel> extends BaseTitleHybridFragment<P, DM> {

    @RouterParam("title")
    protected String title;

    @RouterParam("params")
    protected String params;

    @RouterParam("userId")
    protected String userId;

    @RouterParam("token")
    protected String token;


    public void setTitle(String title){
        // An equal title is ignored, so the title bar is not rebuilt; passing null while a title
        // is set stores null.
        if(this.title==null || !this.title.equals(title)) {
            this.title = title;
            initTitleBar(getTitleBar());
        }
    }

    public void setParam(String param){
        if(this.params==null || !this.params.equals(param)) {
            this.params = param;
            if(jsInterface != null){
                jsInterface.setSDKParam(param);
            }
        }
    }

    public void setToken(String token){
        if(this.token==null || !this.token.equals(token)) {
            this.token = token;
            // The field is updated before onRefresh runs, so anything onRefresh reads sees the new
            // token; the interface copy is updated only afterwards.
            onRefresh();
            if(jsInterface != null){
                jsInterface.setToken(token);
            }
        }
    }

    public void setUserId(String userId){
        if(this.userId==null || !this.userId.equals(userId)) {
            this.userId = userId;
            onRefresh();
            if(jsInterface != null){
                jsInterface.setUserId(userId);
            }
        }
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // An empty title keeps the base bar's title, yet isNeedTitleBar still returns true for ""
        // because it checks only for null.
        if(!TextUtils.isEmpty(title)){
            titleBar.setTitle(title);
            titleBar.setTitleGravity(TitleBar.TitleGravity.CENTER);
        }
    }

    @Override
    protected boolean isNeedTitleBar() {
        return (title!=null);
    }

    @Override
    protected JavaScriptInterface addJavaScriptInterface() {
        // getJsInterface creates the interface if it is missing, so with the base getJsInterface
        // the check passes and the current values are reapplied before super registers it.
        if(getJsInterface() instanceof DefaultCommWebJavaScriptInterface){
            jsInterface.setSDKParam(params);
            jsInterface.setUserId(userId);
            jsInterface.setToken(token);
        }
        return super.addJavaScriptInterface();
    }

    /**
     * Shadows the superclass field; setJsInterface writes both, so they point at the same object.
     */
    protected DefaultCommWebJavaScriptInterface jsInterface;

    @Override
    public JavaScriptInterface getJsInterface() {
        if(jsInterface == null){
            setJsInterface(new DefaultCommWebJavaScriptInterface(this));
        }
        return jsInterface;
    }

    protected void setJsInterface(DefaultCommWebJavaScriptInterface jsInterface){
        if(jsInterface!=null){
            jsInterface.setSDKParam(params);
            jsInterface.setUserId(userId);
            jsInterface.setToken(token);
        }
        this.jsInterface = jsInterface;
        super.jsInterface = jsInterface;
    }

    /**
     * The user's id and token go as headers only to a page of the app's own web host.
     */
    @Override
    public void loadUrl(String url){
        if(mHybrid!=null){
            // getJsInterface may create the interface here as a side effect.
            boolean ownPage = getJsInterface().isOwnPage(url);
            // Headers are removed rather than left alone: after an own page is loaded with a
            // token, loading a foreign url drops the "token" header instead of resending it.
            if(TextUtils.isEmpty(userId) || !ownPage){
                mHybrid.removeHeader("userId");
            }else{
                mHybrid.addHeader("userId", userId);
            }
            if(TextUtils.isEmpty(token) || !ownPage){
                mHybrid.removeHeader("token");
            }else{
                mHybrid.addHeader("token", token);
            }
            // With mHybrid null, the whole call is dropped.
            mHybrid.loadUrl(url);
        }
    }

}
