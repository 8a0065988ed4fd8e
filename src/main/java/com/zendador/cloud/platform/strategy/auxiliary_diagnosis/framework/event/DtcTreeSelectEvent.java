/*
 * Builds tree-node selection events, each named after its Type constant. The two factories differ
 * only in name and payload type: select uses DTC_TREE_SELECT with a DefaultTreeNodeEntity, and
 * selectStruct uses DTC_NEW_TREE_SELECT with a DefaultStructListPartTreeNodesEntity.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListPartTreeNodesEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultTreeNodeEntity;

/**
 * dtc树列表  节点点击
 */
public class DtcTreeSelectEvent<T> extends BaseEventImpl<T> {

    public enum Type{
        DTC_TREE_SELECT,DTC_NEW_TREE_SELECT
    }

    public DtcTreeSelectEvent(Type type) {
        super(type.name());
    }

    /**
     * 点击树节点
     */
    public static DtcTreeSelectEvent<DefaultTreeNodeEntity> select(){
        return new DtcTreeSelectEvent<>(Type.DTC_TREE_SELECT);
    }

    /**
     * Uses its own event name, distinct from select, so the two payload types travel under
     * different names.
     */
    public static DtcTreeSelectEvent<DefaultStructListPartTreeNodesEntity> selectStruct(){
        return new DtcTreeSelectEvent<>(Type.DTC_NEW_TREE_SELECT);
    }
}
