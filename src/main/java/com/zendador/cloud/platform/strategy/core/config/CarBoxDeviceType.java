/*
 * Enumerates the two car box device kinds, VCI and VHG.
 */
package com.zendador.cloud.platform.strategy.core.config;

public enum CarBoxDeviceType {

    VCI,
    VHG,
    ;
}
