/*
 * After each run of the chart fragment's onDisplay, sets that fragment's chart tips click
 * listener. The empty pointcut method only names the join point, and the advice casts the join
 * point's target back to the fragment type.
 */
package com.privobex.fenretec_core.aop;

import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class ParameterMonitirAspect {


    @Pointcut("execution(* com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorChartFragment.onDisplay())")
    public void onDisplay() {
    }

    @After("onDisplay()")
    public void onDisplay(JoinPoint joinPoint) {
        ((DefaultParameterMonitorChartFragment) joinPoint.getTarget()).setChartTipsClickListener();
    }
}
