package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanFilterInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import java.util.List;

/** The CAN filter entries and the CAN ids filtered. */
public class CanFilterDataModel extends DefaultDataModel {
    private List<CanFilterInfoEntity> infos;
    private List<String> canFilterIds;

    public List<CanFilterInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CanFilterInfoEntity> infos) {
        this.infos = infos;
    }

    public List<String> getCanFilterIds() {
        return canFilterIds;
    }

    public void setCanFilterIds(List<String> canFilterIds) {
        this.canFilterIds = canFilterIds;
    }
}
