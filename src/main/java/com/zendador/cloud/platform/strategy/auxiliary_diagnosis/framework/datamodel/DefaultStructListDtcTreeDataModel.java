package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** One page of DTC tree nodes of the knowledge service. */
public class DefaultStructListDtcTreeDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity entity;

    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity getEntity() { return entity; }
    public void setEntity(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListDtcTreeNodeEntity entity) { this.entity = entity; }
}
