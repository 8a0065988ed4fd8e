/*
 * Around-closure that the aspect runs to carry out onProvideFragment's real body. It unpacks the
 * fragment and the join point from its state and calls onProvideFragmentBody.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DefaultParameterCurveChartTestFragment$ProvideFragmentClosure extends AroundClosure {
    public DefaultParameterCurveChartTestFragment$ProvideFragmentClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state order has to match the args array built in onProvideFragment: fragment first,
        // then the join point.
        Object[] state = this.state;
        return DefaultParameterCurveChartTestFragment.onProvideFragmentBody((DefaultParameterCurveChartTestFragment) state[0], (JoinPoint) state[1]);
    }
}
