/*
 * Consumer that runs when a curve-chart start event arrives. accept sends its call through
 * UmengBehaviorAspect, and the body shows a progress indicator and then starts the fragment's
 * presenter. Throwables from the aspect are rethrown unchanged.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.functions.Consumer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultParameterCurveChartTestFragment$3 implements Consumer<Void> {
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * The fragment whose UI helper and presenter the body drives.
     */
    final/* synthetic */ DefaultParameterCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    DefaultParameterCurveChartTestFragment$3(DefaultParameterCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @UmengBehaviorTrace(eventId = "detection.diagnosis.parameter_test.action.startMonitor")
    public void accept(Void aVoid) {
        try {
            // The Void argument is still recorded as the join point's argument.
            JoinPoint makeJP = Factory.makeJP(joinPointStaticPart, this, this, aVoid);
            UmengBehaviorAspect aspectOf = UmengBehaviorAspect.aspectOf();
            Object[] objArr = new Object[]{this, aVoid, makeJP};
            aspectOf.aroundJoinPoint(new DefaultParameterCurveChartTestFragment$3$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables pass through unwrapped.
            throw rethrow(throwable);
        }
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("DefaultParameterCurveChartTestFragment.java", DefaultParameterCurveChartTestFragment$3.class);
        // Describes accept's signature for the aspect.
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultParameterCurveChartTestFragment$3", "java.lang.Void", "aVoid", "", "void"), 128);
    }

    static /* synthetic */ void accept_aroundBody0(DefaultParameterCurveChartTestFragment$3 consumer, Void aVoid, JoinPoint joinPoint) {
        // Progress is shown before the presenter starts, so it is visible during start-up.
        consumer.fragment.getUiHelper().showProgress();
        consumer.fragment.getPresenter().start();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
