/*
 * Menu action that, when a PopMenuItem is picked, starts the "detection$parameter_template" route
 * from the owning fragment's activity, passing a "category" parameter set to the DynamicTest
 * category. It also reports the pick through UmengBehaviorAspect. accept builds a JoinPoint from
 * the static part prepared when the class loads and packs this, the item and that join point into
 * a closure. It passes the closure to the aspect's aroundJoinPoint, and any throwable it raises
 * leaves accept unwrapped. The routing body itself sits in accept_aroundBody0.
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

class DefaultDynamicCurveChartTestFragment$1 implements ExecuteConsumer<PopMenuItem> {
    /**
     * Static description of accept's execution. It is null until the static block fills it, and
     * every accept call shares it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Owning fragment whose activity the router starts from; the constructor sets it once.
     */
    final DefaultDynamicCurveChartTestFragment fragment;

    static {
        // Runs at class load, so ajc$tjp_0 is ready before the first accept.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultDynamicCurveChartTestFragment.java", DefaultDynamicCurveChartTestFragment$1.class);
        // Records accept's signature as a method-execution static part: declaring class, one
        // PopMenuItem parameter named popMenuItem, declared Exception, void return.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment$1", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "java.lang.Exception", "void"), 76);
    }

    DefaultDynamicCurveChartTestFragment$1(DefaultDynamicCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    static final void accept_aroundBody0(DefaultDynamicCurveChartTestFragment$1 consumer, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        // The menu item itself is not read; only the fragment's activity and the fixed DynamicTest
        // category reach the route.
        RouterWrapper.newBuilder(consumer.fragment.getActivity()).setRouterName("detection$parameter_template").setParams(RouterWrapper.ParameterBuilder.create().addParam("category", ParameterTemplateCategory.DynamicTest.getCategory()).build()).build().start();
    }

    @Override
    @UmengBehaviorTrace(
        eventId = "detection.diagnosis.dynamic_test.action.selectParameterTemplate"
    )
    public void accept(PopMenuItem popMenuItem) throws Exception {
        try {
            // This instance is both the join point's this and its target, and the menu item is its
            // only argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, popMenuItem);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            // The order consumer, item, join point matches accept_aroundBody0's parameter list.
            Object[] args = new Object[]{this, popMenuItem, joinPoint};
            aspect.aroundJoinPoint((new DefaultDynamicCurveChartTestFragment$1$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // T is erased, so this cast never fails and the original throwable, checked or not,
        // propagates as is. The RuntimeException return type only lets callers write "throw
        // rethrow(...)".
        throw (T) throwable;
    }
}
