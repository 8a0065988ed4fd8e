/*
 * Registers three fenretec_technician controllers into a ControllerOptions registry and does
 * nothing for a null options. eolRewriteController and oneKeyDiagnoseController reuse keys that
 * the StrategyTechnician loader also registers, so a lookup's result depends on loader order and
 * on how addSupport treats a repeated key.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

public final class Knife$$Technician$$ControllerLoader implements ControllerLoader {

    @Override
    public void loadInto(ControllerOptions options) {
        if (options == null) return;
                options.addSupport("eolRewriteController", new com.privobex.fenretec_technician.ui.framework.controller.impl.FenretecEolRewriteControllerImpl());
        options.addSupport("oneKeyDiagnoseController", new com.privobex.fenretec_technician.ui.framework.controller.impl.FenreTecOneKeyDiagnoseControllerImpl());
        options.addSupport("vehicleHomeController", new com.privobex.fenretec_technician.ui.framework.controller.impl.FenreTecVehicleHomeControllerImpl());
          }
}
