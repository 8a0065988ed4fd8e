/*
 * Turns a bridge message into a check status change: accept reads payload entry 0 as the
 * CheckEvent type of the annual survey check function and hands it to onCheckStatusChange, which
 * subclasses implement.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;

import java.util.List;

public abstract class OnCheckStatusChangedListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onCheckStatusChange(obtainParameter(data, 0, IDefaultAnnualSurveyCheckFunction.CheckEvent.class));
    }
    protected abstract void onCheckStatusChange(IDefaultAnnualSurveyCheckFunction.CheckEvent event);
}
