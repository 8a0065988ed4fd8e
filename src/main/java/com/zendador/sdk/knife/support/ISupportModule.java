/*
 * Empty marker for the module types kept in ModuleOptions.
 */
package com.zendador.sdk.knife.support;

public interface ISupportModule extends ISupport {

}
