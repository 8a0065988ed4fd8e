/*
 * Base for curve-chart tab-change handlers: accept converts payload element 0 to a
 * DefaultTestDataModel and forwards it unchanged to the subclass's onChangeTab.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;

import java.util.List;

public abstract class OnCurveChartChangeTabListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        onChangeTab(obtainParameter(data, 0, DefaultTestDataModel.class));
    }
    protected abstract void onChangeTab(DefaultTestDataModel msg);

}
