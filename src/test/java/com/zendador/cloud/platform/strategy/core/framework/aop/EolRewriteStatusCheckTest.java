package com.zendador.cloud.platform.strategy.core.framework.aop;

import static org.junit.Assert.assertEquals;

import com.zendador.cloud.platform.strategy.core.framework.aop.aspect.CheckEolRewriteStatusAspect;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiEolRewriteController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

import org.aspectj.lang.ProceedingJoinPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

/** The EOL rewrite check (woven around leaving the rewrite page): nothing proceeds while the ECU is being written. */
@RunWith(RobolectricTestRunner.class)
public class EolRewriteStatusCheckTest {

    static final EolRewriteDataModel MODEL = new EolRewriteDataModel();

    public static final class Loader implements ControllerLoader {
        @Override
        public void loadInto(ControllerOptions options) {
            options.addSupport(RmiEolRewriteController.ControllerName, (RmiEolRewriteController) Proxy.newProxyInstance(
                    RmiEolRewriteController.class.getClassLoader(), new Class[]{RmiEolRewriteController.class},
                    (proxy, method, args) -> "$model".equals(method.getName()) ? MODEL : null));
        }
    }

    @Test
    public void leavingWaitsUntilTheRewriteIsOver() throws Throwable {
        Knife.registerKnifeLoader(Loader.class);
        AtomicInteger proceeded = new AtomicInteger();
        ProceedingJoinPoint leave = (ProceedingJoinPoint) Proxy.newProxyInstance(ProceedingJoinPoint.class.getClassLoader(),
                new Class[]{ProceedingJoinPoint.class}, (proxy, method, args) -> {
                    if ("proceed".equals(method.getName())) proceeded.incrementAndGet();
                    return null;
                });
        CheckEolRewriteStatusAspect check = CheckEolRewriteStatusAspect.aspectOf();

        MODEL.setOperationStep(EolRewriteDataModel.OperationStep.WRITING);
        check.aroundJoinPoint(leave);
        assertEquals(0, proceeded.get());

        MODEL.setOperationStep(EolRewriteDataModel.OperationStep.COMPLETE);
        check.aroundJoinPoint(leave);
        assertEquals(1, proceeded.get());
    }
}
