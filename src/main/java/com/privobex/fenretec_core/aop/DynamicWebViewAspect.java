/*
 * After DynamicWebView.init() finishes, this switches the web view to a hardware layer with no
 * Paint. Because it runs after init, it overrides any layer type that init itself set.
 */
package com.privobex.fenretec_core.aop;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DynamicWebViewAspect {

    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.widget.webkit.DynamicWebView.init())")
    public void init() {
    }

    @After("init()")
    public void init(JoinPoint joinPoint) {
        ((DynamicWebView) joinPoint.getTarget()).setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    // The singleton the woven DynamicWebView.init() reaches through aspectOf().
    private static final DynamicWebViewAspect INSTANCE = new DynamicWebViewAspect();

    public static DynamicWebViewAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }
}
