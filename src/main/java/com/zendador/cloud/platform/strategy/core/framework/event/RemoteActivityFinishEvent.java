/*
 * A single payload-free event created lazily with double-checked locking. The volatile field and
 * the second null check inside the lock make every thread get the same instance.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class RemoteActivityFinishEvent extends BaseEventImpl<Void> {

    private RemoteActivityFinishEvent() {

    }

    private volatile static RemoteActivityFinishEvent mInstance = null;

    public static RemoteActivityFinishEvent getInstance() {
        if (null == mInstance) {
            synchronized (RemoteActivityFinishEvent.class) {
                if (null == mInstance) {
                    mInstance = new RemoteActivityFinishEvent();
                }
            }
        }

        return mInstance;
    }
}
