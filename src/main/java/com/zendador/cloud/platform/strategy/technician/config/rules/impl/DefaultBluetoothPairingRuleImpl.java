package com.zendador.cloud.platform.strategy.technician.config.rules.impl;

import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;

/** Bluetooth name of a vehicle box: it starts with ESP (EnvConfig and the initialize executor name it) */
public class DefaultBluetoothPairingRuleImpl implements ICarBoxPairingRule {
    @Override
    public boolean match(String deviceName) {
        return deviceName != null && deviceName.startsWith("ESP");
    }
}
