/*
 * Common web fragment for auxiliary diagnosis that turns on the loading bar once the content
 * layout exists and keeps its script bridge of the auxiliary type.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebViewFragment;
import com.zendador.cloud.platform.strategy.core.widget.webkit.JavaScriptInterface;

public class DefaultAuxCommWebViewFragment<P extends DefaultPresenter,
        DM extends DataModel>
        extends DefaultCommWebViewFragment<P, DM> {


    @Override
    protected void onContentLayout(View contentLayout) {
        super.onContentLayout(contentLayout);
        setNeedLoadingBar(true);
    }

    @Override
    public JavaScriptInterface getJsInterface() {
        // Created lazily on first request with this fragment as its host, then reused.
        if (jsInterface == null) {
            setJsInterface(new DefaultAuxCommWebJavaScriptInterface(this));
        }
        return jsInterface;
    }

    @Override
    protected void setJsInterface(DefaultCommWebJavaScriptInterface jsInterface) {
        // Any other interface type is ignored and the current one stays in place, so this setter
        // only stores the auxiliary bridge.
        if(jsInterface instanceof DefaultAuxCommWebJavaScriptInterface){
            super.setJsInterface(jsInterface);
        }
    }
}
