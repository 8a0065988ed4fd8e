/*
 * Builds a three-level selection tree from ECU descriptions: the ECU type name, then the ECU name,
 * then one leaf per protocol. A single shared instance is reached through getInstance.
 */
package com.privobex.fenretec_technician.util;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuProtocolEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper;

import java.util.List;

public class FenreTecEcuSelectNodeModelWrapper {

    private FenreTecEcuSelectNodeModelWrapper(){}


    /**
     * The instance comes from a nested holder class, so it is created when that class is first
     * loaded.
     */
    public static FenreTecEcuSelectNodeModelWrapper getInstance() {
        return FenreTecEcuSelectNodeModelWrapper.FenreTecEcuSelectNodeModelWrapperInstance.instance;
    }

    /**
     * A null or empty list returns an empty root node.
     */
    public NodeModel convertEcuInfos(List<EcuInfoEntity> ecuInfos) {
        NodeModel root = new NodeModel();
        if (ecuInfos != null && !ecuInfos.isEmpty()) {
            for (EcuInfoEntity entity : ecuInfos) {
                // The numeric ecuType is turned into a name by BoxClientConfig, and that name keys
                // the first level.
                String ecuType = BoxClientConfig.getInstance().matchNameById(entity.ecuType);
                NodeModel typeNode = EcuSelectNodeModelWrapper.parseNode(root.getDefaultNode(ecuType), entity);
                String ecuCode = entity.ecuName;
                NodeModel nameNode = EcuSelectNodeModelWrapper.parseNode(typeNode.getDefaultNode(ecuCode), entity);
                for (EcuProtocolEntity protocolEntity : entity.protocols) {
                    NodeModel node = new NodeModel();
                    node.setName(protocolEntity.name);
                    // The leaf keeps the whole protocol entity as its value, not just its name.
                    node.setValue(protocolEntity);
                    nameNode.putNode(protocolEntity.name, node);
                }
                // Parents are written back by key only after their children have been added.
                typeNode.putNode(ecuCode, nameNode);
                root.putNode(ecuType, typeNode);
            }
        }
        return root;
    }

    private static final class FenreTecEcuSelectNodeModelWrapperInstance {
        private static final FenreTecEcuSelectNodeModelWrapper instance = new FenreTecEcuSelectNodeModelWrapper();
    }
}
