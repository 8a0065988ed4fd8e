package com.zendador.cloud.platform.strategy.core.business.config;

/** Whether the user signed in online or works offline. */
public enum ConnectionMode {
    ONLINE_CONNECTION_MODE, OFFLINE_CONNECTION_MODE
}
