/*
 * Binds a MinaEventType to the Mina bus: the event is named after the enum constant, and bus()
 * returns MinaBusProvider's shared RxBus.
 */
package com.zendador.cloud.platform.sdk.msg.mina.bus;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;
import com.zendador.sdk.rxbus.Bus;

final class MinaClientEventImpl<T> extends BaseEventImpl<T> {

    public MinaClientEventImpl(MinaEventType minaEventType) {
        super(minaEventType.name());
    }

    @Override
    protected Bus bus() {
        return MinaBusProvider.getInstance();
    }
}
