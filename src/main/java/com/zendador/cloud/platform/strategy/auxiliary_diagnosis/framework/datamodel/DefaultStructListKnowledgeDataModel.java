package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** One page of knowledge entries and the knowledge types of a filter. */
public class DefaultStructListKnowledgeDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeEntity entity;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeTypesEntity> types;

    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeEntity getEntity() { return entity; }
    public void setEntity(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeEntity entity) { this.entity = entity; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeTypesEntity> getTypes() { return types; }
    public void setTypes(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListKnowledgeTypesEntity> types) { this.types = types; }
}
