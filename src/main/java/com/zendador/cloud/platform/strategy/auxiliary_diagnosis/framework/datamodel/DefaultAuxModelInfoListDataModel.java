package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** The vehicle model information the model-info screen lists. */
public class DefaultAuxModelInfoListDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity> auxModelInfoEntities;

    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity> getAuxModelInfoEntities() { return auxModelInfoEntities; }
    public void setAuxModelInfoEntities(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity> auxModelInfoEntities) { this.auxModelInfoEntities = auxModelInfoEntities; }
}
