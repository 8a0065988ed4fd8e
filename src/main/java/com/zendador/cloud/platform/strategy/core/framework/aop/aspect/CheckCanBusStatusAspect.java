/*
 * Runs every method annotated with @CheckCanBusStatus only when the controller registered as
 * canBusController reports its model opened. Otherwise the around advice skips the method body and
 * shows a tip on the activity that ActivityStackManager reports as current. Woven callers reach
 * the one static instance through aspectOf.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import android.app.Activity;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CheckCanBusStatusAspect {
    //改写切点,此处切点为一个为一个被@CheckCanBusStatus注解的方法
    @Pointcut("execution(@com.zendador.cloud.platform.strategy.core.framework.aop.annotation.CheckCanBusStatus * *(..))")
    public void methodAnnotated() {}


    //环绕切点方法methodAnnotated
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // The controller is looked up by key on every call, so its current state decides each run.
        RmiCanBusController controller = (RmiCanBusController) ControllerSupportWrapper.getController(
                "canBusController");
        if(controller.$model().isOpened()) {
            // proceed runs the annotated method; any exception it throws propagates to the caller,
            // and its return value is dropped because this advice returns void.
            joinPoint.proceed();
        } else {
            // When blocked, the caller gets no exception or result; the tip is the only feedback.
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            UiHelper uiHelper = new UiHelper(currentActivity);
            uiHelper.showTips(R.string.detection_can_data_tips_without_open_can_channel);
        }

    }

    // The singleton the woven callers reach through aspectOf().
    private static final CheckCanBusStatusAspect INSTANCE = new CheckCanBusStatusAspect();

    public static CheckCanBusStatusAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }
}
