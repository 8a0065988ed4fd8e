package com.zendador.cloud.platform.strategy.core.business.config;

/** The detection menu the user chose: diagnosis or (EOL) rewrite. */
public enum DetectionType {
    NONE, Diagnosis, Rewrite
}
