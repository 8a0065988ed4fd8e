/*
 * Reads the first argument as a TestTemplateDataModel and passes it to onReadParameterList.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

public abstract class OnTestTemplateReadParametersListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onReadParameterList(obtainParameter(args, index++, TestTemplateDataModel.class));
    }

    /**
     * One of several test-template listeners that share this model type and differ only in which
     * hook receives it.
     */
    protected abstract void onReadParameterList(TestTemplateDataModel model);

}
