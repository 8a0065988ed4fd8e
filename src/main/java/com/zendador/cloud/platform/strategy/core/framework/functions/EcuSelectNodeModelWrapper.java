/*
 * Turns lists of ECU or vehicle info entities into NodeModel trees keyed by series, then model
 * (plus config for vehicles), with protocol leaves whose value is the protocol entity. parseNode
 * appends each source entity to the value list of every intermediate node it passes through. The
 * ECU path is entered through convertEcuInfos, which gives the aspect's around advice a closure
 * that calls convertEcuInfosBody. obtainEcuInfo reads a selection back out of an ECU tree.
 */
package com.zendador.cloud.platform.strategy.core.framework.functions;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleProtocolEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.privobex.fenretec_technician.aop.EcuSelectNodeModelWrapperAspect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EcuSelectNodeModelWrapper {
    /**
     * A null or empty list yields an empty root. Otherwise each entity is appended to its series
     * node and to its model node before the protocol leaves are added under the model node.
     */
    static final NodeModel convertEcuInfosBody(List<EcuInfoEntity> list, org.aspectj.lang.JoinPoint joinPoint) {

        NodeModel nodeModel = new NodeModel();
        if (list == null || list.isEmpty()) {
            return nodeModel;
        }

        for (EcuInfoEntity ecuInfo : list) {
            String series = ecuInfo.ecuSeries;
            NodeModel seriesNode = parseNode(nodeModel.getDefaultNode(series), ecuInfo);

            String model = ecuInfo.ecuName;
            NodeModel modelNode = parseNode(seriesNode.getDefaultNode(model), ecuInfo);

            // Leaves are keyed by protocol name, so when two protocols of one model share a name,
            // putNode decides which one remains.
            for (EcuProtocolEntity protocolInfo : ecuInfo.protocols) {
                NodeModel protocolNode = new NodeModel();
                protocolNode.setName(protocolInfo.name);
                protocolNode.setValue(protocolInfo);
                modelNode.putNode(protocolInfo.name, protocolNode);
            }
            seriesNode.putNode(model, modelNode);
            nodeModel.putNode(series, seriesNode);
        }
        return nodeModel;
    }

    // Runs the conversion through the aspect's around advice
    public static NodeModel convertEcuInfos(List<EcuInfoEntity> list) {
        // The join point records list as its only argument, with no this or target object because
        // the method is static.
        org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(convertEcuInfosJoinPoint, null, null, list);
        EcuSelectNodeModelWrapperAspect aspectInstance = EcuSelectNodeModelWrapperAspect.aspectOf();
        // The order (list first, then joinPoint) must match the state[0] and state[1] casts in
        // ConvertEcuInfosClosure.run.
        Object[] args = new Object[]{list, joinPoint};
        return aspectInstance.convertEcuInfos(new ConvertEcuInfosClosure(args).linkClosureAndJoinPoint(65536));
    }

    /**
     * Signature description for convertEcuInfos, shared by every join point. The static
     * initializer sets it before any call can reach that method.
     */
    private static JoinPoint.StaticPart convertEcuInfosJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("EcuSelectNodeModelWrapper.java", EcuSelectNodeModelWrapper.class);
        convertEcuInfosJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9",
                "convertEcuInfos",
                "com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper",
                "java.util.List",
                "list",
                "",
                "com.zendador.cloud.platform.strategy.core.domain.model.NodeModel"),
                55);
    }

    /**
     * Same shape as the ECU conversion, with an extra config level keyed by vehicleConfig and
     * leaves keyed by each protocol's ecuName. It builds the tree directly, without going through
     * the aspect.
     */
    public static NodeModel convertVehicleInfos(List<VehicleInfoEntity> list) {

        NodeModel nodeModel = new NodeModel();
        if (list == null || list.isEmpty()) {
            return nodeModel;
        }

        for (VehicleInfoEntity vehicleInfo : list) {
            String series = vehicleInfo.vehicleSeries;
            NodeModel seriesNode = parseNode(nodeModel.getDefaultNode(series), vehicleInfo);

            String model = vehicleInfo.vehicleModel;
            NodeModel modelNode = parseNode(seriesNode.getDefaultNode(model), vehicleInfo);

            String config = vehicleInfo.vehicleConfig;
            NodeModel configNode = parseNode(modelNode.getDefaultNode(config), vehicleInfo);

            for (VehicleProtocolEntity protocolInfo : vehicleInfo.protocols) {
                NodeModel protocolNode = new NodeModel();
                protocolNode.setName(protocolInfo.ecuName);
                protocolNode.setValue(protocolInfo);
                configNode.putNode(protocolInfo.ecuName, protocolNode);
            }

            modelNode.putNode(config, configNode);
            seriesNode.putNode(model, modelNode);
            nodeModel.putNode(series, seriesNode);
        }
        return nodeModel;
    }

    /**
     * Appends item to the list held in the node's value and stores the list back. A node holding
     * [a] ends with [a, item]. A node with no list, or one whose transferValue() throws, gets a
     * fresh [item]. The cast is unchecked.
     */
    public static <T> NodeModel parseNode(NodeModel nodeModel, T item) {
        List<T> infos;
        try {
            infos = (List<T>) nodeModel.transferValue();
        } catch (Exception e) {
            infos = null;
        }

        if (infos == null) {
            infos = new ArrayList<T>();
        }
        infos.add(item);
        nodeModel.setValue(infos);
        return nodeModel;
    }

    public static EcuInfoEntity obtainEcuInfo(CarBoxDataModel model) {
        // Expects the selected map to hold the keys series, model and protocol, and the select
        // node to come from ECU infos, because the leaf value is cast to EcuProtocolEntity.
        String series = (String) model.getSelectedMap().get("series");
        String modelName = (String) model.getSelectedMap().get("model");
        String protocolName = (String) model.getSelectedMap().get("protocol");

        NodeModel ecuInfoNode = model.getSelectNode()
                .getDefaultNode(series)
                .getDefaultNode(modelName);

        List<EcuInfoEntity> infos = (List<EcuInfoEntity>) ecuInfoNode.transferValue();

        // A JSON round trip through Gson makes a separate copy of the first entity, so replacing
        // its protocols leaves the tree unchanged.
        String json = GsonConvertFactory.getInstance().toJson(infos.get(0));

        EcuInfoEntity info = GsonConvertFactory.getInstance().fromJson(json, EcuInfoEntity.class);
        EcuProtocolEntity protocol = (EcuProtocolEntity) ecuInfoNode.getDefaultNode(protocolName).getValue();
        // The copy keeps only the selected protocol, in a mutable one-element list.
        info.protocols = new ArrayList<>(Arrays.asList(protocol));
        return info;
    }

}
