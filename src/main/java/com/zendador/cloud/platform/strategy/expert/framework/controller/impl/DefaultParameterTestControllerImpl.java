/*
 * Runs a parameter test as a curve-chart test controller that always reports general monitoring,
 * and passes its lifecycle events on to a delegate built around this controller. start wraps the
 * parent's start stream and hands each successful model to the delegate's acceptStart. stop
 * transforms the parent's stop stream so that the delegate's acceptStop runs for each model.
 * getDelegate exposes this same delegate instance, so callers and these hooks share its state.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.functions.Consumer;

@RequiresDataModel(ParameterTestDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(name = "parameterTestController")
public class DefaultParameterTestControllerImpl extends AbstractCurveChartTestControllerImpl<ParameterTestDataModel> implements RmiParameterTestController {

    /**
     * Created during field initialization, so it exists before any start or stop call.
     */
    protected DefaultParameterTestControllerDelegate delegate = new DefaultParameterTestControllerDelegate(this);

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        // Fixed value: nothing in this controller switches the monitoring mode.
        return ParameterMonitorType.GeneralMonitoring;
    }

    /* Controller Interface - Func */

    @Override
    public DataModelObservable<ParameterTestDataModel> start() {
        // Takes the raw observable from the parent's start and wraps it again, so subscribers
        // still receive every model the parent emits. The side effect runs only when someone
        // subscribes.
        return DataModelObservable.put(super.start().get()
                .doOnNext(new Consumer<ParameterTestDataModel>() {
                    @Override
                    public void accept(ParameterTestDataModel model) throws Exception {
                        // Failed start results still reach subscribers but never reach the
                        // delegate.
                        if(model.isSuccessful()) {
                            delegate.acceptStart(model);
                        }
                    }
                })
        );
    }

    @Override
    public DataModelObservable<ParameterTestDataModel> stop() {
        // The transform hook calls the delegate's acceptStop without passing the model on.
        return super.stop().transform(new SupportDataModelFunc<ParameterTestDataModel>() {
            @Override
            protected void accept(ParameterTestDataModel model) {
                delegate.acceptStop();
            }
        });
    }

    @Override
    public ControllerDelegate getDelegate() {
        return delegate;
    }
}
