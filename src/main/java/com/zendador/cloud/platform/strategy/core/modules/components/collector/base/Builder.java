package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

/** Builds a submit executor, loading what it will send. */
public abstract class Builder<T extends BaseSubmitExecutor<?, ?>> {

    public abstract T build(Object... params) throws Exception;
}
