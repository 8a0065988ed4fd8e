package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** A knowledge entry of the knowledge service (api/knowledge/get). */
public class DefaultStructKnowledgeDetailDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructKnowledgeGetEntity entity;

    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructKnowledgeGetEntity getEntity() { return entity; }
    public void setEntity(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructKnowledgeGetEntity entity) { this.entity = entity; }
}
