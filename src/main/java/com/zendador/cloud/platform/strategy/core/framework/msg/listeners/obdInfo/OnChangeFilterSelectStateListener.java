/*
 * Delivers a filter selection change: accept reads payload entry 0 as a ValueFormData and passes
 * it to onChangeState, which subclasses implement; other entries are ignored.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;

import java.util.List;

public abstract class OnChangeFilterSelectStateListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onChangeState(obtainParameter(data, 0, ValueFormData.class));
    }
    protected abstract void onChangeState(ValueFormData model);
}
