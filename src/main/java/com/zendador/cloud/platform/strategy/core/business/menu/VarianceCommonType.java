package com.zendador.cloud.platform.strategy.core.business.menu;

import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;

/**
 * The kinds of box information a variance check reads (basic info, INI; DTC: a code with its freeze frame and
 * environment values), with the menu power type each belongs to.
 */
public enum VarianceCommonType {
    BASIC(PowerType.EngineCar), INI(PowerType.Ini), DTC(PowerType.DtcCode);

    private final PowerType powerType;

    VarianceCommonType(PowerType powerType) {
        this.powerType = powerType;
    }

    public PowerType getPowerType() {
        return powerType;
    }
}
