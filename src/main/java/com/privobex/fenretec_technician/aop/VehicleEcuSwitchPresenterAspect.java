package com.privobex.fenretec_technician.aop;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultEcuSwitchFunction;
import com.privobex.fenretec_technician.ui.framework.mvp.model.FenreTecVehicleEcuSwitchModelImpl;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class VehicleEcuSwitchPresenterAspect {

    /**
     * Supplies the FenreTec ECU switch model instead of the default one.
     */
    @Around("onCreateModel()")
    public IDefaultEcuSwitchFunction.Model.Vehicle onCreateModel (ProceedingJoinPoint joinPoint){

        Context context = (Context) joinPoint.getArgs()[0];
        return new FenreTecVehicleEcuSwitchModelImpl(context);
    }

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultEcuSwitchPresenterImpl.onCreateModel(..))")
    public void onCreateModel(){};


    /**
     * <------------------------------ Singleton ------------------------------>
     */

    public static VehicleEcuSwitchPresenterAspect ajc$perSingletonInstance = null;
    private static Throwable ajc$initFailureCause;
    static {
        try {
            ajc$postClinit();
        } catch (Throwable e) {
            ajc$initFailureCause = e;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new VehicleEcuSwitchPresenterAspect();
    }

    public static VehicleEcuSwitchPresenterAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.fenretec_technician.aop.VehicleEcuSwitchPresenterAspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }
}
