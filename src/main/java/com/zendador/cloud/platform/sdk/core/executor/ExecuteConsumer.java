/*
 * Redeclares RxJava's Consumer accept, which may throw any Exception, under this type.
 */
package com.zendador.cloud.platform.sdk.core.executor;

import io.reactivex.functions.Consumer;

public interface ExecuteConsumer<T> extends Consumer<T> {
    void accept(T dataT) throws Exception;

}
