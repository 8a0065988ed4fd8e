/*
 * Registers FenreTecCommonApiProvider as the only module support, under key IDfcvCommonProvider,
 * and does nothing when options is null.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ModuleLoader;
import com.zendador.sdk.knife.template.ModuleOptions;

public final class Knife$$Core$$ModuleLoader implements ModuleLoader {

    @Override
    public void loadInto(ModuleOptions options) {
        if (options == null) return;
                options.addSupport("IDfcvCommonProvider", new com.privobex.fenretec_core.api.provider.impl.FenreTecCommonApiProvider());
          }
}
