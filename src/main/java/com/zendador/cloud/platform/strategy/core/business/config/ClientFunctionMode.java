package com.zendador.cloud.platform.strategy.core.business.config;

/** What the client diagnoses: whole vehicles or single assemblies. */
public enum ClientFunctionMode {
    NONE, Vehicle, Assembly
}
