/*
 * Handles the "select template" menu action. accept sends its call through UmengBehaviorAspect,
 * passing the owning fragment, the menu item and a join point. accept_aroundBody0 holds the actual
 * work: it opens the parameter-template page filtered to the parameter-test category. The static
 * join-point part is built once, when the class loads, and every accept call reuses it. Any
 * throwable raised by the aspect is rethrown unchanged.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultParameterCurveChartTestFragment$1 implements ExecuteConsumer<PopMenuItem> {
    /**
     * Filled once by the static initializer and shared by all instances; every join point made in
     * accept refers to it.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * The owning fragment; the body uses its activity as the routing context.
     */
    final/* synthetic */ DefaultParameterCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    DefaultParameterCurveChartTestFragment$1(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.selectParameterTemplate")
    public void accept(PopMenuItem popMenuItem) {
        try {
            // Records this object as both the executing object and the target, with the menu item
            // as the only argument.
            JoinPoint makeJP = Factory.makeJP(joinPointStaticPart, this, this, popMenuItem);
            UmengBehaviorAspect aspectOf = UmengBehaviorAspect.aspectOf();
            // The closure's state array is ordered receiver, item, join point.
            Object[] objArr = new Object[]{this, popMenuItem, makeJP};
            // The aspect gets the closure instead of a direct call, so the routing body runs only
            // if and when the aspect proceeds.
            aspectOf.aroundJoinPoint(new DefaultParameterCurveChartTestFragment$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables leave accept unwrapped, even though its signature does not
            // declare them.
            throw rethrow(throwable);
        }
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", DefaultParameterCurveChartTestFragment$1.class);
        // Describes accept's signature so the aspect can identify this method when the event is
        // recorded.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment$1", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "", "void"), 75);
    }

    static /* synthetic */ void accept_aroundBody0(DefaultParameterCurveChartTestFragment$1 action, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        // Calls getActivity on the owning fragment, so the fragment has to be attached when the
        // menu item fires.
        RouterWrapper.newBuilder(action.fragment.getActivity()).setRouterName("detection$parameter_template").setParams(RouterWrapper.ParameterBuilder.create().addParam("category", ParameterTemplateCategory.ParameterTest.getCategory()).build()).build().start();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable is thrown as it is and the return
        // type only satisfies the compiler.
        throw (T) thrown;
    }
}
