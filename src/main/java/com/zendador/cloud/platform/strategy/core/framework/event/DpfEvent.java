/*
 * Two payload-free events, condition delay and restart, each kept as one shared instance in Inner.
 * The factories return that instance, and Inner creates both on the first factory call.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class DpfEvent<T> extends BaseEventImpl<T> {

    public DpfEvent(Type type) {
        super(type.name());
    }

    protected static class Inner{
        public static DpfEvent<Void> dpfConditionDelay = new DpfEvent(Type.DPF_CONDITION_DELAY);
        public static DpfEvent<Void> dpfRestart = new DpfEvent(Type.DPF_RESTART);
    }

    public static DpfEvent<Void> dpfConditionDelay(){
        return Inner.dpfConditionDelay;
    }

    public static DpfEvent<Void> dpfRestart(){
        return Inner.dpfRestart;
    }

    public enum Type{
        DPF_CONDITION_DELAY,
        DPF_RESTART,
    }
}
