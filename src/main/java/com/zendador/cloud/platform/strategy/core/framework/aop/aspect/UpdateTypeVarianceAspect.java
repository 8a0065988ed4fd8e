/*
 * Declares an aspect with no pointcuts or advice of its own; aspectOf always returns the one
 * static instance and hasAspect always returns true.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class UpdateTypeVarianceAspect {

    // The singleton the woven callers reach through aspectOf().
    private static final UpdateTypeVarianceAspect INSTANCE = new UpdateTypeVarianceAspect();

    public static UpdateTypeVarianceAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }
}
