/*
 * Options that hold a map from name to controller. The nested Builder creates them from the map
 * its base builder has gathered, and the constructor is protected so that creation goes through
 * Builder.
 */
package com.zendador.sdk.knife.template;

import com.zendador.sdk.knife.base.BaseKnifeOptions;
import com.zendador.sdk.knife.support.ISupportController;

import java.util.Map;

public class ControllerOptions extends BaseKnifeOptions<ISupportController> {
    protected ControllerOptions(Map<String, ISupportController> targetInfos) {
        super(targetInfos);
    }

    public static final class Builder extends BaseKnifeBuilder<ControllerOptions, ISupportController> {
        @Override
        public ControllerOptions build(){
            return new ControllerOptions(map());
        }
    }
}
