/*
 * Fills a CarBoxDataModel's selection tree and returns the same model. A failed model, or one with
 * neither list, gets an empty NodeModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import io.reactivex.functions.Function;

public class EcuSelectNodeFunc implements Function<CarBoxDataModel, CarBoxDataModel> {

    @Override
    public CarBoxDataModel apply(CarBoxDataModel model) throws Exception {
        NodeModel nodeModel = new NodeModel();
        if (model.isSuccessful()) {
            // ECU infos take precedence: vehicle infos are only converted when the ECU list is
            // empty.
            if (!Check.isEmpty(model.getEcuInfos())) {
                nodeModel = EcuSelectNodeModelWrapper.convertEcuInfos(model.getEcuInfos());
            } else if (!Check.isEmpty(model.getVehicleInfos())) {
                nodeModel = EcuSelectNodeModelWrapper.convertVehicleInfos(model.getVehicleInfos());
            }
        }
        model.setSelectNode(nodeModel);
        return model;
    }
}
