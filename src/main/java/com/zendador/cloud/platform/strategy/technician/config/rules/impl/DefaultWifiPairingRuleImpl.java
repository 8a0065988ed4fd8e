package com.zendador.cloud.platform.strategy.technician.config.rules.impl;

import com.zendador.cloud.platform.strategy.core.business.config.rules.ICarBoxPairingRule;

/** Wi-Fi name of a vehicle box: the box access point starts with ESP (EnvConfig and the initialize executor name it) */
public class DefaultWifiPairingRuleImpl implements ICarBoxPairingRule {
    @Override
    public boolean match(String deviceName) {
        return deviceName != null && deviceName.startsWith("ESP");
    }
}
