/*
 * Reads the first argument as a OneKeyDiagnoseDataModel and gives the whole model to
 * onReadVehicleDtcInfo.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

public abstract class OnOneKeyDiagnoseReadListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        onReadVehicleDtcInfo(obtainParameter(args, index++, OneKeyDiagnoseDataModel.class));
    }

    /**
     * Unlike the select listeners that share this model, this hook gets the full model rather than
     * a single field of it.
     */
    protected abstract void onReadVehicleDtcInfo(OneKeyDiagnoseDataModel model);

}
