package com.zendador.cloud.platform.strategy.technician.config.rules.impl;

import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;

/** Full Wi-Fi name of a vehicle box: ESP, an underscore and the box's hex serial (EnvConfig and the initialize executor name it) */
public class DefaultFullWifiPairingRuleImpl implements ICarBoxPairingRule {
    @Override
    public boolean match(String deviceName) {
        return deviceName != null && deviceName.matches("ESP_[0-9A-Fa-f]+");
    }
}
