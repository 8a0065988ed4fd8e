package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Command of a cylinder deactivation test.
 */
public enum CylinderTestType {
    Start, Stop
}
