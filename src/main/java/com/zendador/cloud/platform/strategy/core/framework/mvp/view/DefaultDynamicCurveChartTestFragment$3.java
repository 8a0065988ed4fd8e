/*
 * RxJava Consumer that reacts to a start signal by showing the fragment's progress UI and starting
 * its presenter. It reports the action through UmengBehaviorAspect. accept builds a JoinPoint from
 * the static part set at class load and hands a closure of this, the Void value and the join point
 * to aroundJoinPoint.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import com.zendador.cloud.platform.strategy.core.modules.umeng.aspect.UmengBehaviorAspect;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;

import io.reactivex.functions.Consumer;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DefaultDynamicCurveChartTestFragment$3 implements Consumer<Void> {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    /**
     * Fragment whose UI helper and presenter the start body drives.
     */
    final DefaultDynamicCurveChartTestFragment fragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultDynamicCurveChartTestFragment.java", DefaultDynamicCurveChartTestFragment$3.class);
        // The parameter is a java.lang.Void named aVoid, and the declared-exception list is empty.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "accept", "com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDynamicCurveChartTestFragment$3", "java.lang.Void", "aVoid", "", "void"), 131);
    }

    DefaultDynamicCurveChartTestFragment$3(DefaultDynamicCurveChartTestFragment fragment) {
        this.fragment = fragment;
    }

    static final void accept_aroundBody0(DefaultDynamicCurveChartTestFragment$3 consumer, Void aVoid, JoinPoint joinPoint) {
        // Progress is shown first, so it is already visible when the presenter begins its work.
        consumer.fragment.getUiHelper().showProgress();
        consumer.fragment.getPresenter().start();
    }

    @Override
    @UmengBehaviorTrace(
        eventId = "detection.diagnosis.dynamic_test.action.startMonitor"
    )
    public void accept(Void aVoid) {
        try {
            // aVoid carries no data and is passed only to keep the join point's argument list
            // complete.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, aVoid);
            UmengBehaviorAspect aspect = UmengBehaviorAspect.aspectOf();
            Object[] args = new Object[]{this, aVoid, joinPoint};
            aspect.aroundJoinPoint((new DefaultDynamicCurveChartTestFragment$3$AjcClosure1(args)).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // accept declares no checked exceptions, yet rethrow can still let one escape
            // unchanged.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The erased cast lets any throwable leave without wrapping.
        throw (T) throwable;
    }
}
