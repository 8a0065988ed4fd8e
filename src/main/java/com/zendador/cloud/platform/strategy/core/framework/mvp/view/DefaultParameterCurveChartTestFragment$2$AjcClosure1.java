package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs the body of {@link DefaultParameterCurveChartTestFragment$2#accept} when UmengBehaviorAspect proceeds. */
public class DefaultParameterCurveChartTestFragment$2$AjcClosure1 extends AroundClosure {
    public DefaultParameterCurveChartTestFragment$2$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultParameterCurveChartTestFragment$2.accept_aroundBody0((DefaultParameterCurveChartTestFragment$2) state[0], (PopMenuItem) state[1], (JoinPoint) state[2]);
        return null;
    }
}
