/*
 * Empty marker for the controller types kept in ControllerOptions.
 */
package com.zendador.sdk.knife.support;

public interface ISupportController extends ISupport {

}
