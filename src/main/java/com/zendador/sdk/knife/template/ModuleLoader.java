/*
 * Contract for loaders that fill a ModuleOptions with named ISupportModule entries.
 */
package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeLoader;
import com.zendador.sdk.knife.support.ISupportModule;

public interface ModuleLoader extends BaseKnifeLoader<ModuleOptions, ISupportModule> {
    void loadInto(ModuleOptions options);
}
