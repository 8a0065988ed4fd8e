/*
 * Empty deprecated marker; the controller and module marker interfaces extend it.
 */
package com.zendador.sdk.knife.support;

@Deprecated
public interface ISupport {

}
