/*
 * Reads the first argument as a TestTemplateDataModel and passes it unchanged to onSelectTemplate.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

public abstract class OnTestTemplateSelectTemplateListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // Only index 0 is read, and any later arguments are ignored.
        onSelectTemplate(obtainParameter(args, index++, TestTemplateDataModel.class));
    }

    protected abstract void onSelectTemplate(TestTemplateDataModel model);

}
