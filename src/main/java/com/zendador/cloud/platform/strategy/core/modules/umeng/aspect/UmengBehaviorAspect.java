package com.zendador.cloud.platform.strategy.core.modules.umeng.aspect;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zendador.cloud.platform.strategy.core.kit.base.presenter.BasePresenter;
import com.zendador.cloud.platform.strategy.core.modules.umeng.UmengBehaviorCollector;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Records a method marked {@link UmengBehaviorTrace} as the user behaviour of its event id, after
 * the method has run. The classes woven in advance call {@link #aroundJoinPoint} themselves.
 */
public class UmengBehaviorAspect {

    private static final UmengBehaviorAspect INSTANCE = new UmengBehaviorAspect();

    public static UmengBehaviorAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Object result = joinPoint.proceed();
        UmengBehaviorTrace trace = null;
        if (joinPoint.getSignature() instanceof MethodSignature) {
            trace = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(UmengBehaviorTrace.class);
        }
        if (null != trace) UmengBehaviorCollector.create(contextOf(joinPoint.getThis())).setEventId(trace.eventId()).exec();
        return result;
    }

    private static Context contextOf(Object target) {
        if (target instanceof Context) return (Context) target;
        if (target instanceof Fragment) return ((Fragment) target).getContext();
        if (target instanceof View) return ((View) target).getContext();
        if (target instanceof BasePresenter) return ((BasePresenter<?>) target).getContext();
        return null;
    }
}
