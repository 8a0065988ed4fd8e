/*
 * Reads argument 0 as a TestTemplateDataModel and passes it to queryWorkConditionRange, leaving
 * the range lookup to the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;

import java.util.List;

public abstract class OnWorkConditionRangeListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // Arguments after the first are not read.
        queryWorkConditionRange(obtainParameter(args, index++, TestTemplateDataModel.class));
    }

    protected abstract void queryWorkConditionRange(TestTemplateDataModel model);

}
