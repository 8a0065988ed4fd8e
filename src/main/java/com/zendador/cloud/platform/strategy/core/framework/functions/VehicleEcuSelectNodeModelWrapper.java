package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The selection tree of vehicles (series, model, config, protocol by ECU name): the vehicle half of
 * EcuSelectNodeModelWrapper, under the name the vehicle screens use.
 */
public final class VehicleEcuSelectNodeModelWrapper {

    private VehicleEcuSelectNodeModelWrapper() {
    }

    public static NodeModel convertVehicleInfos(List<VehicleInfoEntity> list) {
        return EcuSelectNodeModelWrapper.convertVehicleInfos(list);
    }

    /**
     * The vehicle chosen in the model (its series, model and config in the select tree), as a copy
     * that holds only the chosen protocol.
     */
    @SuppressWarnings("unchecked")
    public static VehicleInfoEntity obtainEcuInfo(CarBoxDataModel model) {
        NodeModel configNode = model.getSelectNode()
                .getDefaultNode(model.getSeries())
                .getDefaultNode(model.getModel())
                .getDefaultNode(model.getConfig());
        List<VehicleInfoEntity> infos = (List<VehicleInfoEntity>) configNode.transferValue();
        String json = GsonConvertFactory.getInstance().toJson(infos.get(0));
        VehicleInfoEntity info = GsonConvertFactory.getInstance().fromJson(json, VehicleInfoEntity.class);
        VehicleProtocolEntity protocol = (VehicleProtocolEntity) configNode.getDefaultNode(model.getProtocol()).getValue();
        info.protocols = new ArrayList<>(Collections.singletonList(protocol));
        return info;
    }
}
