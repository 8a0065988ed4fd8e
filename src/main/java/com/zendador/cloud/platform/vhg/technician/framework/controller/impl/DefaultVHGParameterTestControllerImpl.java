/*
 * Runs a parameter test for general monitoring on top of VHGAbstractCurveChartTestControllerImpl.
 * start and stop take the parent's observable, add delegate side effects for successful models,
 * then rewrap it so a remote-conversation step sends each model as a remote message. recording
 * passes the parent's monitor stream through a support step to the delegate. One delegate
 * instance, created in the constructor, serves all three and is also returned by getDelegate.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.framework.controller.ParameterTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultParameterTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(ParameterTestDataModel.class)
@RequiresRoleModule(power = PowerType.ParameterTest)
@Controller(name = "parameterTestController")
public class DefaultVHGParameterTestControllerImpl extends VHGAbstractCurveChartTestControllerImpl<ParameterTestDataModel> implements RmiParameterTestController {

    protected DefaultParameterTestControllerDelegate delegate;

    public DefaultVHGParameterTestControllerImpl() {
        this.delegate = new DefaultParameterTestControllerDelegate(this);
    }

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        // Fixes the monitoring type this controller reports as general monitoring.
        return ParameterMonitorType.GeneralMonitoring;
    }

    @Override
    public DataModelObservable<ParameterTestDataModel> start() {
        // The parent's stream is unwrapped with get, and doOnNext calls the delegate only for
        // successful models. The stream is then wrapped again so the StartMethod remote step runs
        // after that side effect.
        return DataModelObservable.put(super.start().get()
                .doOnNext(dataModel -> {
                    if (dataModel.isSuccessful()) {
                        delegate.acceptStart(dataModel);
                    }
                }))
                .transform(new RemoteConversationFunc<ParameterTestDataModel>(){
                    @Override
                    protected void accept(ParameterTestDataModel dataModel) {
                        // Each model from start is sent as a StartMethod message that expects a
                        // response.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ParameterTestControllerHandler.Methods.StartMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<ParameterTestDataModel> stop() {
        return DataModelObservable.put(super.stop().get()
                .doOnNext(dataModel -> {
                    if (dataModel.isSuccessful()) {
                        // Only on a successful stop, the recording flag is cleared before the
                        // delegate is told to stop, so the model and the remote message both show
                        // recording as ended.
                        dataModel.setRecording(false);
                        delegate.acceptStop();
                    }
                }))
                .transform(new RemoteConversationFunc<ParameterTestDataModel>(){
                    @Override
                    protected void accept(ParameterTestDataModel dataModel) {
                        // Each model from stop, successful or not, is sent as a StopMethod message
                        // that expects a response.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new ParameterTestControllerHandler.Methods.StopMethod(dataModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        return super.recording().transform(new SupportDataModelFunc<ParameterMonitorDataModel>(){
            @Override
            protected void accept(ParameterMonitorDataModel dataModel) {
                // Null monitor models are skipped, so the delegate only receives real recording
                // data.
                if (dataModel != null) {
                    delegate.acceptRecording(dataModel);
                }
            }
        });
    }

    @Override
    public ControllerDelegate getDelegate() {
        // Returns the same delegate used by start, stop and recording.
        return delegate;
    }
}
