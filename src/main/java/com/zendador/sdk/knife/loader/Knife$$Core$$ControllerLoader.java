/*
 * Registers six fenretec_core UI controllers into a ControllerOptions registry, each under a fixed
 * string key. The method only writes to the registry and keeps no state, so each call hands it a
 * fresh set of instances.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

public final class Knife$$Core$$ControllerLoader implements ControllerLoader {

    @Override
    public void loadInto(ControllerOptions options) {
        // A null registry is ignored without throwing, and nothing is registered.
        if (options == null) return;
                options.addSupport("addEolOrderController", new com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecAddEolOrderControllerImpl());
        // The keys auxiliaryDiagnosisContainerController, menuController and
        // eolRewriteOfflineController are also registered by other loaders in this package. Which
        // instance a lookup returns therefore depends on the order the loaders run and on how
        // addSupport treats a repeated key.
        options.addSupport("auxiliaryDiagnosisContainerController", new com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecAuxDiagnosisContainerControllerImpl());
        options.addSupport("menuController", new com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecDetectionPageMenuControllerImpl());
        options.addSupport("eolRewriteOfflineController", new com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecEolOfflineFlashControllerImpl());
        options.addSupport("eolOrderDetailController", new com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecEolOrderDetailController());
        options.addSupport("eolRewriteOrderController", new com.privobex.fenretec_core.ui.framework.controller.impl.FenreTecEolRewriteOrderControllerImpl());
          }
}
