package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import io.reactivex.functions.Function;

/** The vehicle half of EcuSelectNodeFunc: the model's vehicles as its selection tree (empty when failed or none). */
public class VehicleEcuSelectNodeFunc implements Function<CarBoxDataModel, CarBoxDataModel> {

    @Override
    public CarBoxDataModel apply(CarBoxDataModel model) throws Exception {
        NodeModel nodeModel = new NodeModel();
        if (model.isSuccessful() && !Check.isEmpty(model.getVehicleInfos())) {
            nodeModel = VehicleEcuSelectNodeModelWrapper.convertVehicleInfos(model.getVehicleInfos());
        }
        model.setSelectNode(nodeModel);
        return model;
    }
}
