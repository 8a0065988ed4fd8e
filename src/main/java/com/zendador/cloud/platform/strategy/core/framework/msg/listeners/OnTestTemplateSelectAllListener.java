/*
 * Reads the first argument as a TestTemplateDataModel and passes it unchanged to onSelectAll.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

public abstract class OnTestTemplateSelectAllListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // index++ evaluates to 0, so argument 0 is the one used.
        onSelectAll(obtainParameter(args, index++, TestTemplateDataModel.class));
    }

    protected abstract void onSelectAll(TestTemplateDataModel model);

}
