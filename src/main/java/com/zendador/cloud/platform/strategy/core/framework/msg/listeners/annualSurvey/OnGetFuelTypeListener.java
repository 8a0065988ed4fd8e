/*
 * Forwards a fuel type message: accept reads payload entry 0 as an
 * AnnualSurveyCarInfoFormDataModel and calls onGetFuelType with it, so subclasses get a typed
 * model; other entries are ignored.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

import java.util.List;

public abstract class OnGetFuelTypeListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onGetFuelType(obtainParameter(data, 0, AnnualSurveyCarInfoFormDataModel.class));
    }
    protected abstract void onGetFuelType(AnnualSurveyCarInfoFormDataModel model);
}
