/*
 * Reads the first argument as a TestTemplateDataModel and passes it unchanged to
 * onSelectParameter.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

public abstract class OnTestTemplateSelectParameterListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onSelectParameter(obtainParameter(args, index++, TestTemplateDataModel.class));
    }

    /**
     * Receives the same model type as the other template hooks, so the subclass decides which
     * selection fields matter.
     */
    protected abstract void onSelectParameter(TestTemplateDataModel model);

}
