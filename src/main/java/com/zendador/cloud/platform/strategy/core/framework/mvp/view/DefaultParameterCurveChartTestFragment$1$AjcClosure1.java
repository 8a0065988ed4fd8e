package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs the body of {@link DefaultParameterCurveChartTestFragment$1#accept} when UmengBehaviorAspect proceeds. */
public class DefaultParameterCurveChartTestFragment$1$AjcClosure1 extends AroundClosure {
    public DefaultParameterCurveChartTestFragment$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultParameterCurveChartTestFragment$1.accept_aroundBody0((DefaultParameterCurveChartTestFragment$1) state[0], (PopMenuItem) state[1], (JoinPoint) state[2]);
        return null;
    }
}
