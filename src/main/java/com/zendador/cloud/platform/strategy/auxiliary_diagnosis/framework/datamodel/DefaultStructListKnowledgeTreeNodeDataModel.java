package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** The knowledge of a DTC tree node and the nodes of a DTC tree. */
public class DefaultStructListKnowledgeTreeNodeDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeByDtcTreeNodeEntity entity;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity> partTreeNodes;

    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeByDtcTreeNodeEntity getEntity() { return entity; }
    public void setEntity(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeByDtcTreeNodeEntity entity) { this.entity = entity; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity> getPartTreeNodes() { return partTreeNodes; }
    public void setPartTreeNodes(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity> partTreeNodes) { this.partTreeNodes = partTreeNodes; }
}
