package com.zendador.cloud.platform.strategy.core.config;

/**
 * 排放法规
 */
public enum EmissionRegulation {

    /**
     * 国家6法规
     */
    STAGE_G6,

    /**
     * 国家5法规
     */
    STAGE_G5,
}
