/*
 * Runs every method annotated with @CheckEolRewriteStatus only while the controller registered as
 * eolRewriteController reports its model not rewriting. During a rewrite the around advice skips
 * the method body and shows a tip on the activity that ActivityStackManager reports as current.
 * Woven callers reach the one static instance through aspectOf.
 */
package com.zendador.cloud.platform.strategy.core.framework.aop.aspect;

import android.app.Activity;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class CheckEolRewriteStatusAspect {
    //改写切点,此处切点为一个为一个被@CheckEolRewriteStatus注解的方法
    @Pointcut("execution(@com.zendador.cloud.platform.strategy.core.framework.aop.annotation.CheckEolRewriteStatus * *(..))")
    public void methodAnnotated() {}

    //环绕切点方法methodAnnotated
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // The controller is looked up by key on every call, so the rewriting state at that moment
        // decides the run.
        RmiEolRewriteController controller = (RmiEolRewriteController)ControllerSupportWrapper.getController("eolRewriteController");
        if(!controller.$model().isRewriting()) {
            // proceed runs the annotated method; its exceptions propagate to the caller, and its
            // return value is dropped because this advice returns void.
            joinPoint.proceed();
        } else {
            // When blocked, the caller gets no exception or result; the tip is the only feedback.
            Activity currentActivity = ActivityStackManager.getInstance().getCurrentActivity();
            UiHelper uiHelper = new UiHelper(currentActivity);
            uiHelper.showTips(R.string.detection_eol_rewrite_tips_message_cannot_return);
        }

    }

    // The singleton the woven callers reach through aspectOf().
    private static final CheckEolRewriteStatusAspect INSTANCE = new CheckEolRewriteStatusAspect();

    public static CheckEolRewriteStatusAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }
}
