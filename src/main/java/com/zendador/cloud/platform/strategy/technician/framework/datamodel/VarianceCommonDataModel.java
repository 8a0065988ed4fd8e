package com.zendador.cloud.platform.strategy.technician.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.menu.VarianceInfoBaseEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.technician.domain.variance.VarianceInfoEntity;

import java.util.List;

/** A variance check's basic or INI information: the check it belongs to and its items. */
public class VarianceCommonDataModel extends DefaultDataModel {
    private VarianceInfoEntity entity;
    private List<VarianceInfoBaseEntity> commonInfoList;

    public VarianceInfoEntity getEntity() { return entity; }
    public void setEntity(VarianceInfoEntity entity) { this.entity = entity; }
    public List<VarianceInfoBaseEntity> getCommonInfoList() { return commonInfoList; }
    public void setCommonInfoList(List<VarianceInfoBaseEntity> commonInfoList) { this.commonInfoList = commonInfoList; }
}
