/*
 * Bridges an ECU connection state message to subclass code: accept reads payload entry 0 as an
 * AnnualSurveyCarInfoFormDataModel and forwards it to onGetEcuConnectState; only the first entry
 * is used.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

import java.util.List;

public abstract class OnGetEcuConnectStateListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        onGetEcuConnectState(
                obtainParameter(data, 0, AnnualSurveyCarInfoFormDataModel.class)
        );
    }

    protected abstract void onGetEcuConnectState(AnnualSurveyCarInfoFormDataModel model);
}
