/*
 * Base for ECU-connect handlers. Before onConnectEcu is called, a numeric assembly value in the
 * incoming CarBoxDataModel is replaced with the name BoxClientConfig maps to that id.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.DefaultMessageListener;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

public abstract class OnCarBoxConnectEcuListener extends DefaultMessageListener {

    @Override
    protected void accept(List<Object> data) {
        // dataModel is used right away, so a null result from obtainParameter makes getAssembly
        // throw.
        CarBoxDataModel dataModel = obtainParameter(data, 0, CarBoxDataModel.class);
        String assemble = dataModel.getAssembly();
        try {
            // For example, an assembly of "12" is parsed to id 12 and replaced by
            // matchNameById(12). A non-numeric or null value throws here; the exception is printed
            // and the original value is kept.
            int assembleId = Integer.parseInt(assemble);
            BoxClientConfig config = BoxClientConfig.getInstance();
            assemble = config.matchNameById(assembleId);
        }catch (Exception e){
            e.printStackTrace();
        }
        dataModel.updateAssembly(assemble);
        onConnectEcu(dataModel);
    }

    public abstract void onConnectEcu(CarBoxDataModel msg);
}
