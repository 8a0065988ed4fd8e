/*
 * Registers DefaultVerifyCarModelControllerImpl under key verifyCarModelController in a
 * ControllerOptions registry; a null options makes the call a no-op.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

public final class Knife$$SDK$$ControllerLoader implements ControllerLoader {

    @Override
    public void loadInto(ControllerOptions options) {
        if (options == null) return;
                options.addSupport("verifyCarModelController", new com.privobex.fenretec_sdk.ui.framework.controller.impl.DefaultVerifyCarModelControllerImpl());
          }
}
