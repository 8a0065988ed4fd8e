/*
 * Holds one lazily created Long-payload event, built with the base class's no-argument
 * constructor.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class NetworkLatencyEvent extends BaseEventImpl<Long>{

    private NetworkLatencyEvent() {

    }

    private volatile static NetworkLatencyEvent mInstance = null;
    /**
     * Double-checked locking: the volatile field publishes the fully built instance, and the
     * second null check inside the lock stops two threads from each creating one.
     */
    public static NetworkLatencyEvent getInstance(){
        if (null == mInstance){
            synchronized (NetworkLatencyEvent.class){
                if (null == mInstance){
                    mInstance = new NetworkLatencyEvent();
                }
            }
        }

        return mInstance;
    }
}
