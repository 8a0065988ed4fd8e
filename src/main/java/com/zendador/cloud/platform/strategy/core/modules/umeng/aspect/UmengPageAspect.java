package com.zendador.cloud.platform.strategy.core.modules.umeng.aspect;

import com.umeng.analytics.MobclickAgent;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;

import org.aspectj.lang.JoinPoint;

/**
 * Records the page views of screens marked {@link UmengPageTrace}: resume starts the page, pause
 * ends it. The splash and home screens, woven in advance, call their advices themselves.
 */
public class UmengPageAspect {

    private static final UmengPageAspect INSTANCE = new UmengPageAspect();

    public static UmengPageAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    private static String page(JoinPoint joinPoint) {
        Object target = joinPoint.getThis();
        return (null == target) ? joinPoint.getSignature().getDeclaringTypeName() : target.getClass().getSimpleName();
    }

    public void onPageResume(JoinPoint joinPoint) {
        MobclickAgent.onPageStart(page(joinPoint));
    }

    public void onPagePause(JoinPoint joinPoint) {
        MobclickAgent.onPageEnd(page(joinPoint));
    }

    public void advice_splash_onResume(JoinPoint joinPoint) {
        onPageResume(joinPoint);
    }

    public void advice_splash_onPause(JoinPoint joinPoint) {
        onPagePause(joinPoint);
    }

    public void advice_home_onResume(JoinPoint joinPoint) {
        onPageResume(joinPoint);
    }

    public void advice_home_onPause(JoinPoint joinPoint) {
        onPagePause(joinPoint);
    }
}
