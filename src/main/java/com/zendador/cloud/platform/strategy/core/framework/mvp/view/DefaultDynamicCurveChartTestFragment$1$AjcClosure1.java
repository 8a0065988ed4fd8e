package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs the body of {@link DefaultDynamicCurveChartTestFragment$1#accept} when UmengBehaviorAspect proceeds. */
public class DefaultDynamicCurveChartTestFragment$1$AjcClosure1 extends AroundClosure {
    public DefaultDynamicCurveChartTestFragment$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DefaultDynamicCurveChartTestFragment$1.accept_aroundBody0((DefaultDynamicCurveChartTestFragment$1) state[0], (PopMenuItem) state[1], (JoinPoint) state[2]);
        return null;
    }
}
