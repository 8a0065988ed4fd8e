/*
 * Holds the two Mina session events and the single RxBus they are posted on. The bus is created
 * lazily through the holder class, which the JVM initialises once and thread-safely on first use.
 */
package com.zendador.cloud.platform.sdk.msg.mina.bus;

import com.zendador.cloud.platform.sdk.core.event.IBaseEvent;
import com.zendador.sdk.rxbus.Bus;
import com.zendador.sdk.rxbus.RxBus;

public class MinaBusProvider {

    public static final IBaseEvent<Boolean> SESSION_CONNECTING = new MinaClientEventImpl<>(MinaEventType.SESSION_CONNECTING);
    public static final IBaseEvent<Boolean> SESSION_CLOSED = new MinaClientEventImpl<>(MinaEventType.SESSION_CLOSED);

    private MinaBusProvider() {
    }

    static Bus getInstance() {
        return BusHolder.INSTANCE;
    }

    private static final class BusHolder {
        static final Bus INSTANCE = new RxBus();
    }
}
