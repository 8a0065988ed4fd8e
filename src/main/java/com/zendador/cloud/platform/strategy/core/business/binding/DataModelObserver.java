package com.zendador.cloud.platform.strategy.core.business.binding;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;

/**
 * Receives the data model a DataModelObservable emits.
 */
public abstract class DataModelObserver<M> implements ExecuteConsumer<M> {
    @Override
    public abstract void accept(M dataModel);
}
