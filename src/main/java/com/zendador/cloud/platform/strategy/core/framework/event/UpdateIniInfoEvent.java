/*
 * Provides one shared payload-free event typed Void. updateIni() returns the same instance on each
 * call, created when the nested holder first loads.
 */
package com.zendador.cloud.platform.strategy.core.framework.event;

import com.zendador.cloud.platform.sdk.core.event.BaseEventImpl;

public class UpdateIniInfoEvent extends BaseEventImpl<Void> {

    protected UpdateIniInfoEvent() { }

    public static UpdateIniInfoEvent updateIni() {
        return Inner.sInstance;
    }

    protected static class Inner {
        public static UpdateIniInfoEvent sInstance = new UpdateIniInfoEvent();
    }
}
