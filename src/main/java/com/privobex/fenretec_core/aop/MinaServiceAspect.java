/*
 * Turns two background tasks into no-ops. MinaService.startConnectionThread() and
 * StrategyCoreService.startNetworkLatencyCheck() are replaced by empty around advice that never
 * proceeds, so neither original body runs. aspectOf() returns one static instance shared by both
 * advised classes.
 */
package com.privobex.fenretec_core.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class MinaServiceAspect {

    /**
     * The aspect's instance and accessor, as AspectJ's weaver adds them to a singleton aspect: the
     * already-woven MinaService and StrategyCoreService call aspectOf().
     */
    private static final MinaServiceAspect ajc$perSingletonInstance = new MinaServiceAspect();

    public static MinaServiceAspect aspectOf() {
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return true;
    }

    /**
     * Matches only the no-argument startConnectionThread; an overload that takes parameters would
     * not be advised.
     */
    @Pointcut("execution(* com.zendador.cloud.platform.sdk.msg.mina.MinaService.startConnectionThread())")
    public void startConnectionThread(){}

    // 拦截原方法，不启动连接线程
    @Around("startConnectionThread()")
    public void startConnectionThread(ProceedingJoinPoint joinPoint) {

    }

    /**
     * Matches only the no-argument startNetworkLatencyCheck; overloads are left untouched.
     */
    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.ui.services.StrategyCoreService.startNetworkLatencyCheck())")
    public void startNetworkLatencyCheck(){}

    // 拦截原方法，不进行网络延迟检测
    @Around("startNetworkLatencyCheck()")
    public void startNetworkLatencyCheck(ProceedingJoinPoint joinPoint) {

    }


}
