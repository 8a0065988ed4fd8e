/*
 * Contract for loaders that fill a ControllerOptions with named ISupportController entries.
 */
package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeLoader;
import com.zendador.sdk.knife.support.ISupportController;

public interface ControllerLoader extends BaseKnifeLoader<ControllerOptions, ISupportController> {
    void loadInto(ControllerOptions options);
}
