/*
 * Intercepts StrategyCoreService.start, with any arguments, through around advice whose body is
 * empty.
 */
package com.privobex.fenretec_core.aop;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class StrategyCoreServiceAspect {

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.ui.services.StrategyCoreService.start(..))")
    public void start() {
    }

    /**
     * The advice returns at once and never calls proceed.
     */
    @Around("start()")
    public void start(JoinPoint joinPoint) {
    }
}
