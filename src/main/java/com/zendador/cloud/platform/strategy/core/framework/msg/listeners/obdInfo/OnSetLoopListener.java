/*
 * Accept reads payload entry 0 as a DefaultOBDInfoBaseDataModel, then calls onSetLoop with the
 * model's isLooping flag and the model itself, widened to DataModel. Subclasses get the flag
 * without casting; entry 0 must resolve to a non-null model.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;

import java.util.List;

public abstract class OnSetLoopListener extends DefaultMessageListener {
    @Override
    protected void accept(List<Object> data) {
        DefaultOBDInfoBaseDataModel model = obtainParameter(data, 0, DefaultOBDInfoBaseDataModel.class);
        onSetLoop(model.isLooping(), model);
    }
    protected abstract void onSetLoop(boolean looping, DataModel model);
}
