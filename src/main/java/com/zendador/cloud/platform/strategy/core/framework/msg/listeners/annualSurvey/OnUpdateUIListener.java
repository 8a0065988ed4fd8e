/*
 * Generic UI update listener: accept reads payload entry 0 as the class the subclass supplies and
 * passes the typed model to onUpdateUI.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

public abstract class OnUpdateUIListener<T extends DefaultDataModel> extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        // getType picks the class read from payload index 0.
        onUpdateUI(obtainParameter(data, 0, getType()));
    }
    /**
     * Must return the class T that onUpdateUI expects, because this value decides how entry 0 is
     * read.
     */
    protected abstract Class<T> getType();
    protected abstract void onUpdateUI(T model);
}
