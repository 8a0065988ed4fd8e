/*
 * ECU connection states; ModuleTable annotations tag each module with the mode it needs.
 */
package com.zendador.cloud.platform.strategy.core.config;

public enum EcuConnectMode {
    /**
     * 诊断模式
     */
    DIAGNOSIS,
    /**
     * 重写模式
     */
    REWRITE,
    /**
     * 未连接
     */
    NOT_CONNECT;
}
