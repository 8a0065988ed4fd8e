/*
 * Declares an event named after its Type constant; getTabList builds the GET_TAB_LIST event, typed
 * to carry an AuxDiagnosisMsg.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.msg.AuxDiagnosisMsg;

/**
 * 辅助诊断tab列表事件
 */
public class AuxDiagnosisTabListEvent <T> extends BaseEventImpl<T> {

    public enum Type{
        GET_TAB_LIST
    }

    public AuxDiagnosisTabListEvent(Type type) {
        // The enum constant's name becomes the event name, so GET_TAB_LIST yields the string
        // "GET_TAB_LIST".
        super(type.name());
    }

    /**
     * 获取tab列表
     */
    public static AuxDiagnosisTabListEvent<AuxDiagnosisMsg> getTabList(){
        return new AuxDiagnosisTabListEvent<>(Type.GET_TAB_LIST);
    }

}
