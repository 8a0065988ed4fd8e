/*
 * Narrows a OneKeyDiagnoseDataModel message to one value: accept reads the first argument and
 * passes only its selected assembly style to the subclass.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

public abstract class OnOneKeyDiagnoseSelectAssemblyListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // The model is dereferenced immediately, so a null result from obtainParameter throws
        // NullPointerException before onSelectAssemblyStyle runs.
        onSelectAssemblyStyle(obtainParameter(args, index++, OneKeyDiagnoseDataModel.class).getSelectedAssemblyStyle());
    }

    protected abstract void onSelectAssemblyStyle(Integer assemblyStyle);

}
