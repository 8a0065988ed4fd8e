package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import org.aspectj.lang.annotation.Aspect;

@Aspect
public class UpdateTypeVarianceAspect {
}
