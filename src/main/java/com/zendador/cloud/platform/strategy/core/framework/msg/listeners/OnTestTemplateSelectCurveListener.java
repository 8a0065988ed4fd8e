/*
 * Reads the first argument as a TestTemplateDataModel and passes it unchanged to onSelectCurve.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

public abstract class OnTestTemplateSelectCurveListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onSelectCurve(obtainParameter(args, index++, TestTemplateDataModel.class));
    }

    /**
     * Implementations receive the model as decoded, with no checks made in accept.
     */
    protected abstract void onSelectCurve(TestTemplateDataModel model);

}
