/*
 * Contract for a runner that carries out one action of type T and may throw any exception.
 */
package com.privobex.ids.action;

public interface IRXDActionExecutor<T extends RXDAction> {
    void execute(T t) throws Exception;
}
