/*
 * Provides one shared event carrying a CarBoxStatus. Despite its name, create() returns that same
 * instance on every call, and the protected constructor still allows subclassing.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class UpdateCarBoxStatusEvent extends BaseEventImpl<CarBoxStatus> {

    protected UpdateCarBoxStatusEvent() { }

    public static UpdateCarBoxStatusEvent create() {
        return Inner.sInstance;
    }

    protected static class Inner {
        public static UpdateCarBoxStatusEvent sInstance = new UpdateCarBoxStatusEvent();
    }
}
