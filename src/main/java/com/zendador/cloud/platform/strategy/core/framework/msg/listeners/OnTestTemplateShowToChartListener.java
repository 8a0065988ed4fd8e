/*
 * Reads the first argument as a single ParameterItemModel, not a whole TestTemplateDataModel, and
 * passes it to showToChart.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;

import java.util.List;

public abstract class OnTestTemplateShowToChartListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        showToChart(obtainParameter(args, index++, ParameterItemModel.class));
    }

    /**
     * Receives the item exactly as obtainParameter returned it.
     */
    protected abstract void showToChart(ParameterItemModel model);

}
