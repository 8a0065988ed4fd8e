/*
 * Handles the "create template" menu action. accept sends its call through UmengBehaviorAspect,
 * passing this object, the menu item and a join point. accept_aroundBody0 holds the actual work:
 * it posts a create-template event for the parameter-test category. The static join-point part is
 * built once, when the class loads. Throwables from the aspect are rethrown unchanged.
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

class DefaultParameterCurveChartTestFragment$2 implements ExecuteConsumer<PopMenuItem> {
    /**
     * Set by the static initializer and shared by every accept call of this class.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * The owning fragment; the body here does not use it.
     */
    final/* synthetic */ DefaultParameterCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    DefaultParameterCurveChartTestFragment$2(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.createParameterTemplate")
    public void accept(PopMenuItem popMenuItem) {
        try {
            // Records this object as both the executing object and the target, with the menu item
            // as the argument.
            JoinPoint makeJP = Factory.makeJP(joinPointStaticPart, this, this, popMenuItem);
            UmengBehaviorAspect aspectOf = UmengBehaviorAspect.aspectOf();
            Object[] objArr = new Object[]{this, popMenuItem, makeJP};
            // Whether the create event is posted depends on the aspect proceeding with the
            // closure.
            aspectOf.aroundJoinPoint(new DefaultParameterCurveChartTestFragment$2$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect pass through unwrapped.
            throw rethrow(throwable);
        }
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", DefaultParameterCurveChartTestFragment$2.class);
        // Describes accept's signature for the aspect.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment$2", "com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem", "popMenuItem", "", "void"), 97);
    }

    static /* synthetic */ void accept_aroundBody0(DefaultParameterCurveChartTestFragment$2 action, PopMenuItem popMenuItem, JoinPoint joinPoint) {
        // Posts an event instead of routing, so whatever listens for template creation decides
        // what happens next.
        TestTemplateParameterEvent.createTemplate().post(ParameterTemplateCategory.ParameterTest);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The throwable is thrown as it is; the return type exists only so callers can write
        // throw.
        throw (T) thrown;
    }
}
