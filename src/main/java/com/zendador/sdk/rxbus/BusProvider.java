package com.zendador.sdk.rxbus;

/**
 * 事件总线提供者
 */
public class BusProvider {

    private BusProvider() {}

    public static Bus getInstance() {
        return BusHolder.INSTANCE;
    }

    private static final class BusHolder {
        static final Bus INSTANCE = new RxBus();
    }

}
