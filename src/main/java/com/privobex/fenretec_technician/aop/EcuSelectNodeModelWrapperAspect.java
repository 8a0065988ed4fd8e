package com.privobex.fenretec_technician.aop;

import com.zendador.cloud.platform.strategy.core.domain.model.NodeModel;
import com.privobex.fenretec_technician.util.FenreTecEcuSelectNodeModelWrapper;

import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class EcuSelectNodeModelWrapperAspect {

    /**
     * Replaces the default ECU node conversion with the FenreTec implementation.
     */
    @Around("convertEcuInfos()")
    public NodeModel convertEcuInfos(ProceedingJoinPoint joinPoint) {

        List ecuInfos = (List)joinPoint.getArgs()[0];
        return FenreTecEcuSelectNodeModelWrapper.getInstance().convertEcuInfos(ecuInfos);
    }

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.framework.functions.EcuSelectNodeModelWrapper.convertEcuInfos(..))")
    public void convertEcuInfos(){}


    /**
     * <------------------------------ Singleton ------------------------------>
     */

    public static EcuSelectNodeModelWrapperAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;
    static {
        try {
            ajc$postClinit();
        } catch (Throwable e) {
            ajc$initFailureCause = e;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new EcuSelectNodeModelWrapperAspect();
    }

    public static EcuSelectNodeModelWrapperAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fenretec_technician.aop.EcuSelectNodeModelWrapperAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
