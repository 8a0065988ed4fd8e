/*
 * Options that hold a map from name to module. The nested Builder builds them from its base
 * builder's map, because the constructor is protected.
 */
package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeOptions;
import com.zendador.sdk.knife.support.ISupportModule;

import java.util.Map;

public class ModuleOptions extends BaseKnifeOptions<ISupportModule> {
    protected ModuleOptions(Map<String, ISupportModule> targetInfos) {
        super(targetInfos);
    }

    public static final class Builder extends BaseKnifeBuilder<ModuleOptions, ISupportModule> {
        @Override
        public ModuleOptions build(){
            return new ModuleOptions(map());
        }
    }
}
