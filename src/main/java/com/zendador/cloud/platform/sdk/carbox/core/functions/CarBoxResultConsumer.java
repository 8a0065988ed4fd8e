package com.zendador.cloud.platform.sdk.carbox.core.functions;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;

/**
 * Receives the result of a box call.
 */
public interface CarBoxResultConsumer<T> extends ExecuteConsumer<T> {
}
