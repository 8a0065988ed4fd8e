package com.privobex.fenretec_technician.aop;

import com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.onekey.DefaultClientVehicleDtcItemFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DefaultClientVehicleDtcItemFragmentAspect {

    /**
     * Hides the title bar's "more" action menu after the fragment's title bar is initialised.
     */
    @After("init()")
    public void init(JoinPoint joinPoint){

        DefaultClientVehicleDtcItemFragment fragment = (DefaultClientVehicleDtcItemFragment) joinPoint.getTarget();
        fragment.getTitleBarDelegate().disableMoreActionMenu();
    }

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.technician.ui.fragments.detection.onekey.DefaultClientVehicleDtcItemFragment.initTitleBar(..))")
    public void init(){}

    /**
     * <------------------------------ Singleton ------------------------------>
     */

    public static DefaultClientVehicleDtcItemFragmentAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;
    static {
        try {
            ajc$postClinit();
        } catch (Throwable e) {
            ajc$initFailureCause = e;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new DefaultClientVehicleDtcItemFragmentAspect();
    }

    public static DefaultClientVehicleDtcItemFragmentAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fenretec_technician.aop.DefaultClientVehicleDtcItemFragmentAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

}
