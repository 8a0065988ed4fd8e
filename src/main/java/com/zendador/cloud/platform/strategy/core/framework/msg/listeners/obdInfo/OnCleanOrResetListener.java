/*
 * Reads payload entry 0 as a plain DataModel and hands it to onCleanOrReset; subclasses that need
 * a concrete model type must narrow it themselves.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;

import java.util.List;

public abstract class OnCleanOrResetListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onCleanOrReset(obtainParameter(data, 0, DataModel.class));
    }
    protected abstract void onCleanOrReset(DataModel model);
}
