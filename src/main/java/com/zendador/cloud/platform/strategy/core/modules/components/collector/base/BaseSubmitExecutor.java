package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

/** Sends the records that {@link #create} loaded (P) to the server; R is the result. */
public abstract class BaseSubmitExecutor<P, R> {

    public abstract P create(Object... params);

    public abstract R execute();
}
