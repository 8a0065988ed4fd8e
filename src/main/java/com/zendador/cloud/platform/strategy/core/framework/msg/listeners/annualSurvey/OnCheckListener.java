/*
 * Adapts a bridge message to an annual survey check: accept reads payload entry 0 as an
 * AnnualSurveyReportDataModel and passes it to onCheck, which subclasses implement; other entries
 * are ignored.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;

import java.util.List;

public abstract class OnCheckListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onCheck(obtainParameter(data, 0, AnnualSurveyReportDataModel.class));
    }
    protected abstract void onCheck(AnnualSurveyReportDataModel model);
}
