/*
 * Turns a status-light message into a StatusLightDataModel taken from argument 0 and calls the
 * public onUpdateLightStatus with it.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;

import java.util.List;

public abstract class OnStatusLightUpdateListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> args) {
        int index = 0;
        // Any arguments beyond the first are ignored.
        onUpdateLightStatus(obtainParameter(args, index++, StatusLightDataModel.class));
    }

    public abstract void onUpdateLightStatus(StatusLightDataModel dataModel);

}
