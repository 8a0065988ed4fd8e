/*
 * Drives a curve-chart test screen over the remote conversation. start, stop and changeTag each
 * build a RemoteMessage tagged with this controller's name and send it. Results are reported by
 * changing and emitting the shared data model from $model(). start first checks the test-template
 * controller's parameter selection, and a successful start sets the recording flag that stop later
 * clears. Subclasses fix the model type M.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * @category 带曲线的测试界面控制器
 */
public abstract class AbstractCurveChartTestControllerImpl<M extends DefaultTestDataModel>
        extends DefaultController<M>
        implements RmiCurveChartTestController<M>
{
    private RmiTestTemplateController testTemplateController;
    /**
     * Looks up the controller registered as "testTemplateController" on the first call and caches
     * it; if the lookup yields null, the next call tries again.
     */
    public RmiTestTemplateController getTestTemplateController()
    {
        if( this.testTemplateController == null ){
            this.testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        }
        return testTemplateController;
    }

    private long time;

    @Override
    public DataModelObservable<M> start()
    {
        // Nothing is sent when no parameters are selected: the model is marked failed with a toast
        // message, emitted, and the stream is completed at once, so subscribers get one failure
        // item instead of waiting for a reply.
        return DataModelObservable.put( emitter ->{
            TestTemplateDataModel dataModel = getTestTemplateController().$model();
            if( Check.isEmpty( dataModel.getSelectedParamItems() )){
                // 没有选中的参数
                M testDataModel = $model();
                testDataModel.setSuccessful( Boolean.FALSE );
                testDataModel.setMessage( this.getContext().getResources().getString(R.string.parameter_test_tips_no_parameters) );
                testDataModel.setMessageType( DataModel.MessageType.Toast );
                emitter.onNext(testDataModel);
                emitter.onComplete();
                return;
            }

            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create( new CurveChartTestControllerHandler.Methods.StartMethod() )
                    .withController( getControllerName() )
                    .get();
            // The message is sent with a callback built on the emitter, and the callback below is
            // where the shared model is updated and emitted.
            ConversationFactory
                    .ConversationGenerator
                    .obtainRemote().get()
                    .send(
                            message,
                            new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(M response) {
                                    // The reply is copied into the shared model through setResult.
                                    // Only a successful reply turns recording on and sets the
                                    // message type to Null, so a failed reply is emitted with
                                    // whatever message type the model has after setResult.
                                    M dataModel = $model();
                                    dataModel.setResult(response);
                                    if( response.isSuccessful() ) {
                                        dataModel.setRecording(Boolean.TRUE);
                                        dataModel.setMessageType( DataModel.MessageType.Null );
                                    }
                                    emitter.onNext(dataModel);
                                }
                            } );
        } );
    }

    @Override
    public DataModelObservable<M> stop()
    {
        return DataModelObservable.put( emitter -> {
            RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                    .create( new CurveChartTestControllerHandler.Methods.StopMethod() )
                    .withController( getControllerName() )
                    .get();
            ConversationFactory.ConversationGenerator
                    .obtainRemote().get()
                    .send(
                            message,
                            new ModelMessageCallback(emitter) {
                                @Override
                                protected void onResponse(M response) {
                                    // The response content is not read here: once this callback
                                    // runs, the model is switched to not recording and marked
                                    // successful.
                                    M dataModel = $model();
                                    dataModel.setRecording( Boolean.FALSE );
                                    dataModel.setSuccessful( Boolean.TRUE );
                                    emitter.onNext(dataModel);
                                }
                            });
        });
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        // Emits one newly created, empty ParameterMonitorDataModel and does not complete; no
        // remote message is sent.
        return DataModelObservable.put( emitter -> emitter.onNext( new ParameterMonitorDataModel() ) );
    }

    @Override
    public DataModelObservable<M> changeTag( Integer tab ) {
        return DataModelObservable.put( emitter -> {
            // In remote meeting mode the tab change stays local. Otherwise a fresh
            // DefaultTestDataModel carrying only the selected tab is sent with no reply callback.
            if( !RemoteAgency.getInstance().isRemoteMeetingMode() ) {
                String controllerName = getControllerName();
                DefaultTestDataModel data = new DefaultTestDataModel();
                data.setSelectedTab( tab );
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create( new CurveChartTestControllerHandler.Methods.ChangeTabMethod( data ) )
                        .withController( controllerName )
                        .get();
                ConversationFactory
                        .ConversationGenerator
                        .obtainRemote().get().send(message);
            }
            // Success is reported in both branches without waiting for any reply, since the send
            // above takes no callback.
            M dataModel = $model();
            dataModel.setSuccessful( Boolean.TRUE );
            emitter.onNext( dataModel );
        });
    }
}
