/*
 * Shows the web detail page for one fault-knowledge item on top of DefaultAuxCommWebViewFragment.
 * It shows an optional title row and gives the page's JavaScript interface the router values plus
 * the stored login token and user name, then loads url.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.view;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.holder.DefaultAuxDiagnosisListDetialsViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class DefaultAuxDiagnosisListDetailsFragment extends DefaultAuxCommWebViewFragment {

    @RouterParam("id")
    protected String id;
    @RouterParam("vehicleBrandId")
    protected String vehicleBrandId;
    @RouterParam("vehicleSeriesId")
    protected String vehicleSeriesId;
    @RouterParam("vehicleModelId")
    protected String vehicleModelId;
    @RouterParam("dtcTitle")
    protected String dtcTitle;
    /**
     * The router's assemblySeries value is stored here and sent to the page as assemblySeriesName.
     */
    @RouterParam("assemblySeries")
    protected String elecSeriesId;
    @RouterParam("assemblyMarkerId")
    protected String assemblyMarkerId;

    public DefaultAuxDiagnosisListDetialsViewHolder viewHolder;

    @Override
    protected void initTitleBar(@NonNull TitleBar titleBar) {
        super.initTitleBar(titleBar);

        // The title is left-aligned only when the base fragment reports that a title bar is
        // needed.
        if (this.isNeedTitleBar()) {
            titleBar.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return DefaultAuxDiagnosisListDetialsViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayout(View contentLayout) {
        super.onContentLayout(contentLayout);

        this.viewHolder = new DefaultAuxDiagnosisListDetialsViewHolder(contentLayout);

        // The title row stays hidden unless a dtcTitle was routed in and the layout has the
        // description view.
        if (dtcTitle != null) {
            if (this.viewHolder.mTvDesc != null) {
                this.viewHolder.llTitle.setVisibility(View.VISIBLE);
                this.viewHolder.mTvDesc.setText(dtcTitle);
            }
        }


        // Credentials are read from the stored login info each time the content layout is created.
        String token = LoginInfoEntityPreferencesFactory.get().getToken();
        String userName = LoginInfoEntityPreferencesFactory.get().getUserName();

        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("userName", userName);
        // The user name is also sent as userId.
        map.put("userId", userName);
        map.put("token", token);
        // Router ids are sent under the name keys, whereas DefaultAuxDiagnosisFragment sends the
        // actual names under these keys.
        map.put("brandName", vehicleBrandId);
        map.put("seriesName", vehicleSeriesId);
        map.put("modelName", vehicleModelId);
        map.put("assemblySeriesName", elecSeriesId);
        map.put("assemblyModel", assemblyMarkerId);
        ((DefaultAuxCommWebJavaScriptInterface) getJsInterface()).setJsonParam(map);
        // The parameters are set before loadUrl so they are already in place when the page loads.
        loadUrl(url);
    }

    /**
     * Left empty, so displaying this fragment starts no work in this class.
     */
    @Override
    protected void onDisplay() {

    }
}
