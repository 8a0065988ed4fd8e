/*
 * Menu action that, on a PopMenuItem pick, posts a create-template TestTemplateParameterEvent
 * carrying only the DynamicTest category, and reports the pick through UmengBehaviorAspect. accept
 * wraps the call in a JoinPoint built from the class-load static part and passes a closure of
 * this, the item and the join point to the aspect's aroundJoinPoint. Throwables from the aspect
 * escape unwrapped through rethrow.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultDynamicCurveChartTestFragment$2 implements ExecuteConsumer<PopMenuItem> {
    /**
     * Filled by the static block before any accept runs, then shared by all calls.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Held for parity with the constructor; the posting body never reads it.
     */
    final DefaultDynamicCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultDynamicCurveChartTestFragment.java", DefaultDynamicCurveChartTestFragment$2.class);
        // Describes accept as taking one PopMenuItem named popMenuItem, declaring Exception and
        // returning void.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment$2", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "java.lang.Exception", "void"), 99);
    }

    DefaultDynamicCurveChartTestFragment$2(DefaultDynamicCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    static final void accept_aroundBody0(DefaultDynamicCurveChartTestFragment$2 consumer, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        // Neither the fragment nor the menu item is used, so every pick posts the same one-element
        // category array.
        TestTemplateParameterEvent.createTemplate()
                .post(new ParameterTemplateCategory[]{ParameterTemplateCategory.DynamicTest});
    }

    @Override
    @UmengBehaviorTrace(
        eventId = "detection.diagnosis.dynamic_test.action.createParameterTemplate"
    )
    public void accept(PopMenuItem popMenuItem) throws Exception {
        try {
            // Join point with this as both this and target and the item as the single argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, popMenuItem);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            // The array order matches accept_aroundBody0: consumer, item, join point.
            Object[] args = new Object[]{this, popMenuItem, joinPoint};
            aspect.aroundJoinPoint((new DefaultDynamicCurveChartTestFragment$2$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // Because T is erased the cast is unchecked, so checked exceptions pass through accept as
        // they are.
        throw (T) throwable;
    }
}
