package com.zendador.cloud.platform.strategy.core.business.config;

/** Who runs the client: the technician at the vehicle or the remote expert. */
public enum ClientType {
    Technician, Expert
}
