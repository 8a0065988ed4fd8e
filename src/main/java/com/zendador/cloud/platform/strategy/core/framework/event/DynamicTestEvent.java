/*
 * Events for a dynamic test page: reading test info, showing cylinder deactivation tips and
 * dismissing a notification. Each factory returns a shared instance from Inner rather than
 * building a new one.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class DynamicTestEvent<T> extends BaseEventImpl<T> {

    public DynamicTestEvent(Type type) {
        super(type.name());
    }

    protected static class Inner{
        public static DynamicTestEvent<Void> readTestInfo = new DynamicTestEvent(Type.READ_TEST_INFO);
        /**
         * The tips event is the only one of the three with a payload, a Boolean. Inner creates all
         * three on its first use.
         */
        public static DynamicTestEvent<Boolean> startCylinderDeactivationTips = new DynamicTestEvent(Type.START_CYLINDER_DEACTIVATION_TIPS);
        public static DynamicTestEvent<Void> dismissNotification = new DynamicTestEvent(Type.DISMISS_NOTIFICATION);
    }

    public static DynamicTestEvent<Void> readTestInfo(){
        return Inner.readTestInfo;
    }

    public static DynamicTestEvent<Boolean> startCylinderDeactivationTips(){
        return Inner.startCylinderDeactivationTips;
    }

    public static DynamicTestEvent<Void> dismissNotification(){
        return Inner.dismissNotification;
    }

    public enum Type{
        START_CYLINDER_DEACTIVATION_TIPS,
        DISMISS_NOTIFICATION,
        READ_TEST_INFO,
    }
}
