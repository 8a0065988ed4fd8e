/*
 * Builds named events for an auxiliary diagnosis screen: switching to a tab that shows H5 content,
 * which carries an ADTabBean, and jumping to the DTC activity, which carries a String.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.cloud.platform.strategy.core.bean.ADTabBean;

public class AuxiliaryDiagnosisEvent<T> extends BaseEventImpl<T>{

    public AuxiliaryDiagnosisEvent(Type type) {
        // The event name is the Type constant's name, so renaming a constant changes the string
        // every event here is built with.
        super(type.name());
    }

    public static AuxiliaryDiagnosisEvent<ADTabBean> showH5Content(){
        return new AuxiliaryDiagnosisEvent(Type.SWITCH_TAB_SHOW_H5_CONTENT);
    }

    public static AuxiliaryDiagnosisEvent<String> jumpToDtcActEvent(){
        return new AuxiliaryDiagnosisEvent(Type.JUMP_TO_DTC_ACTIVITY);
    }

    public enum Type {
        SWITCH_TAB_SHOW_H5_CONTENT,
        JUMP_TO_DTC_ACTIVITY,
    }
}
