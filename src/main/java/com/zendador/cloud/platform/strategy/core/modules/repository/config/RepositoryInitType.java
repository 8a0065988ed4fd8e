/*
 * String constants naming the repository list's start-up modes, compared against the model's
 * InitType.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.config;

/**
 * 维修资料初始化类型
 */

public class RepositoryInitType {
    public static final String NORMAL = "normal";
    public static final String WithDtCode = "withdtcode";
}
