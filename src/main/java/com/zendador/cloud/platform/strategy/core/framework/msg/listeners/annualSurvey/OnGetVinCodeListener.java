/*
 * Forwards a VIN code message: accept reads payload entry 0 as an AnnualSurveyCarInfoFormDataModel
 * and calls onGetVinCode with it, so subclasses get a typed model; other entries are ignored.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

import java.util.List;

public abstract class OnGetVinCodeListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onGetVinCode(obtainParameter(data, 0, AnnualSurveyCarInfoFormDataModel.class));
    }
    protected abstract void onGetVinCode(AnnualSurveyCarInfoFormDataModel model);
}
