/*
 * Payload-free event: get returns one shared instance, created when the holder class first loads,
 * while create returns a new, separate instance on each call.
 */
package com.zendador.cloud.platform.strategy.core.kit.base.view;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class FinishActivityEvent extends BaseEventImpl<Void> {

    private static class Inner {
        protected static FinishActivityEvent EVENT = FinishActivityEvent.create();
    }

    public static FinishActivityEvent get() {return Inner.EVENT;}

    private FinishActivityEvent() {}

    public static FinishActivityEvent create() {return new FinishActivityEvent();}
}
