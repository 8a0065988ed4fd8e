package com.privobex.fenretec_technician.aop;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class VarianceCheckerAspect {

    /**
     * Always reports the user as not being a checker.
     */
    @Around("isChecker()")
    public int isChecker(JoinPoint joinPoint) throws Throwable{

        return 0;
    }

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl.isChecker())")
    public void isChecker(){};



    /**
     * Suppresses adding the variance management menu entry.
     */
    @Around("addVarianceManagement()")
    public void  addVarianceManagement(JoinPoint joinPoint) throws Throwable{

    }

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl.addVarianceManagement(..))")
    public void addVarianceManagement(){};


    /**
     * Always reports the user as logged in for upgrades.
     */
    @Around("isLogin()")
    public boolean isLogin(JoinPoint joinPoint) throws Throwable{

        return true;
    }

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUpgradeControllerImpl.isLogin())")
    public void isLogin(){};


    /**
     * <------------------------------ Singleton ------------------------------>
     */

    public static VarianceCheckerAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;
    static {
        try {
            ajc$postClinit();
        } catch (Throwable e) {
            ajc$initFailureCause = e;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new VarianceCheckerAspect();
    }

    public static VarianceCheckerAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fenretec_technician.aop.VarianceCheckerAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

}
