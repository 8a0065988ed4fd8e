/*
 * Adapts a remote message for subclasses: accept reads the first argument as a
 * DynamicTestDataModel and forwards it to onChangeTestTerm.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;

import java.util.List;

public abstract class OnDynamicTestChangeTestTermListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // index++ yields 0 here, so only the first argument is read and any later ones are
        // ignored.
        onChangeTestTerm(obtainParameter(args, index++, DynamicTestDataModel.class));
    }

    protected abstract void onChangeTestTerm(DynamicTestDataModel model);

}
