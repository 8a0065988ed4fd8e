package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs the body of {@link DefaultParameterCurveChartTestFragment$3#accept} when UmengBehaviorAspect proceeds. */
public class DefaultParameterCurveChartTestFragment$3$AjcClosure1 extends AroundClosure {
    public DefaultParameterCurveChartTestFragment$3$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultParameterCurveChartTestFragment$3.accept_aroundBody0((DefaultParameterCurveChartTestFragment$3) state[0], (Void) state[1], (JoinPoint) state[2]);
        return null;
    }
}
