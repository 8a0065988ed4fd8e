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
 * The selection tree of the vehicle switch screens: series, model, assembly (vehicle config), config (ECU
 * name), protocol (its protocol name, holding the protocol), the levels both switch models walk.
 */
public final class VehicleEcuSelectNodeModelWrapper {

    private VehicleEcuSelectNodeModelWrapper() {
    }

    public static NodeModel convertVehicleInfos(List<VehicleInfoEntity> list) {
        NodeModel root = EcuSelectNodeModelWrapper.convertVehicleInfos(list);
        // Under each ECU name (a protocol of the core tree) the vehicles that have it, then its protocol.
        for (VehicleInfoEntity info : list == null ? Collections.<VehicleInfoEntity>emptyList() : list) {
            NodeModel config = root.getNode(info.vehicleSeries).getNode(info.vehicleModel).getNode(info.vehicleConfig);
            for (VehicleProtocolEntity protocol : info.protocols) {
                // parseNode starts a list where the core tree left the protocol.
                EcuSelectNodeModelWrapper.parseNode(config.getNode(protocol.ecuName), info).getDefaultNode(protocol.protocol).setValue(protocol);
            }
        }
        return root;
    }

    /**
     * The vehicle chosen in the model (its series, model, assembly and config in the select tree), as a copy
     * that holds only the chosen protocol.
     */
    @SuppressWarnings("unchecked")
    public static VehicleInfoEntity obtainEcuInfo(CarBoxDataModel model) {
        NodeModel configNode = model.getSelectNode()
                .getDefaultNode(model.getSeries())
                .getDefaultNode(model.getModel())
                .getDefaultNode(model.getAssembly())
                .getDefaultNode(model.getConfig());
        List<VehicleInfoEntity> infos = (List<VehicleInfoEntity>) configNode.transferValue();
        String json = GsonConvertFactory.getInstance().toJson(infos.get(0));
        VehicleInfoEntity info = GsonConvertFactory.getInstance().fromJson(json, VehicleInfoEntity.class);
        VehicleProtocolEntity protocol = (VehicleProtocolEntity) configNode.getDefaultNode(model.getProtocol()).getValue();
        info.protocols = new ArrayList<>(Collections.singletonList(protocol));
        return info;
    }
}
