package com.zendador.cloud.platform.strategy.core.business.binding.factory;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

/**
 * The role module (power name) of a controller from its @RequiresRoleModule.
 */
public class RoleModuleFactory {
    private final PowerType power;

    private RoleModuleFactory(PowerType power) {
        this.power = power;
    }

    public static RoleModuleFactory reflectRoleModule(Class<?> controllerClass) {
        RequiresRoleModule annotation = controllerClass.getAnnotation(RequiresRoleModule.class);
        return new RoleModuleFactory(annotation == null ? PowerType.NONE : annotation.power());
    }

    public PowerType getPower() {
        return power;
    }

    public String getValue() {
        return power.getPowerName();
    }
}
