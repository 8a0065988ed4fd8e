package com.zendador.cloud.platform.sdk.carbox.protocol.config;

/**
 * Why parameters are monitored: plain monitoring, or during a dynamic test.
 */
public enum ParameterMonitorType {
    GeneralMonitoring(0), DynamicTesting(1);

    private final int code;

    ParameterMonitorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
