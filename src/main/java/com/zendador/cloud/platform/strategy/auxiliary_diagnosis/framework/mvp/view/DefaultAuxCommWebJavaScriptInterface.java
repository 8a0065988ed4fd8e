/*
 * Bridge object exposed to pages in the WebView. The host side stores a map of auxiliary
 * parameters as a JSON string. Pages can read that string back, ask for the pager's scrolling to
 * be switched, or open a knowledge detail page, which rebuilds the map from the same string to
 * fill the route parameters. It also counts the knowledge server's origin as an own page and names
 * the route used to open further web pages.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.R;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base.AuxNewApiServiceHelper;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event.ViewPagerScrollEvent;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.ui.fragments.commweb.DefaultCommWebJavaScriptInterface;
import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;

import java.util.Map;

/**
 * 通用web操作的JS接口(自定义)
 *
 */
@SuppressWarnings("unused")
public class DefaultAuxCommWebJavaScriptInterface extends DefaultCommWebJavaScriptInterface {

    protected String jsonParam = "";

    public DefaultAuxCommWebJavaScriptInterface(DefaultAuxCommWebViewFragment<?, ?> hostingFragment) {
        super(hostingFragment);
    }

    public DefaultAuxCommWebJavaScriptInterface(DefaultAuxCommWebViewFragment<?, ?> hostingFragment, String objName) {
        super(hostingFragment, objName);
    }

    public DefaultAuxCommWebJavaScriptInterface(DynamicWebView webView) {
        super(webView);
    }

    public DefaultAuxCommWebJavaScriptInterface(DynamicWebView webView, String objName) {
        super(webView, objName);
    }

    /**
     * Replaces the stored JSON on every call. Both setAuxiliaryParams and
     * startKnowledgeWebViewActivity read this string, so it should be set before the page calls
     * either of them.
     */
    public void setJsonParam(Map<String,String> jsonParam) {
        this.jsonParam = GsonConvertFactory.getInstance().toJson(jsonParam);
    }

    @JavascriptInterface
    public void setViewPagerScroll(boolean isBoolean){
        Log.d("test","控制滑动"+isBoolean);
        ViewPagerScrollEvent.setScroll().post(isBoolean);
    }

    @JavascriptInterface
    public void startKnowledgeWebViewActivity(String name,String id) {
        // Keys are renamed on the way out: brandName goes to vehicleBrandId, seriesName to
        // vehicleSeriesId, modelName to vehicleModelId, assemblySeriesName to assemblySeries, and
        // assemblyModel to assemblyMarkerId.
        Map<String, String> maps = GsonConvertFactory.getInstance().fromJson(this.jsonParam, new TypeToken<Map<String, String>>() {
        }.getType());
        String url= AuxNewApiServiceHelper.getServerHtmlPath()+ "liberateKnowledgeApp/auxiliaryDiagnosisDetails";
        // Without a hosting fragment there is no activity to route from, so the call does nothing.
        if (defaultFragment != null) {
            RouterWrapper.newBuilder(defaultFragment.getActivity())
                    .setRouterName("app$auxiliary_diagnosis_list_details")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("vehicleBrandId",maps.get("brandName"))
                            .addParam("vehicleSeriesId",maps.get("seriesName"))
                            .addParam("vehicleModelId",maps.get("modelName"))
                            .addParam("assemblySeries",maps.get("assemblySeriesName"))
                            .addParam("assemblyMarkerId",maps.get("assemblyModel"))
                            .addParam("id",id)
                            .addParam("url",url)
                            .addParam("dtcTitle",name)
                            .addParam("isNeedRefresh",false)// 不需要刷新
                            .addParam("title",
                                    defaultFragment.getActivity().getString(R.string.detection_main_menu_label_auxiliary_diagnosis))
                            .build())
                    .build()
                    .start();
        }

    }

    @JavascriptInterface
    public String setAuxiliaryParams() {
        return jsonParam;
    }



    /**
     * The knowledge pages' host is the app's own too.
     */
    @Override
    public boolean isOwnPage(String url) {
        // A url counts as own when the base check accepts it or when it shares an origin with the
        // knowledge server's html path.
        return super.isOwnPage(url) || isSameOrigin(url, AuxNewApiServiceHelper.getServerHtmlPath());
    }

    @Override
    protected String getWebViewActivityRouterName() {
        return "app$auxiliary_diagnosis_comm_webview";
    }

}
