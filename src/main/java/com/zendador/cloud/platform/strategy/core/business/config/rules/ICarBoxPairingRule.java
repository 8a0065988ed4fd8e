package com.zendador.cloud.platform.strategy.core.business.config.rules;

/** Decides whether a Wi-Fi or Bluetooth device name is one of the vehicle boxes to pair with. */
public interface ICarBoxPairingRule {
    boolean match(String deviceName);
}
