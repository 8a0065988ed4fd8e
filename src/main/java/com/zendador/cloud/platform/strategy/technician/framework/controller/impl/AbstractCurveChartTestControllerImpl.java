/*
 * Base controller for curve-chart parameter tests on the car box: it starts and stops parameter
 * monitoring and turns each monitor reading into a model for the chart. start reads the parameters
 * selected in the test-template controller and stop ends monitoring; both reset a sample counter
 * that numbers the later readings. recording first checks whether arbitration handling is
 * configured, and if so it asks the box for its arbitration state and polls readings only when no
 * arbitration is reported. Each reading maps raw values to display text using the content lists of
 * the selected parameters. Each non-null model produced by recording is also sent out as a remote
 * message tagged with this controller's name.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.SwitchValueConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterMonitorInfoItemEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.CurveChartTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCurveChartTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCurveChartTestControllerImpl<M extends DefaultTestDataModel>
        extends AbstractDetectionController<M>
        implements RmiCurveChartTestController<M> {

    /**
     * Looked up once by name and then cached; both start and the value mapping in
     * obtainParameterMonitorResult use it.
     */
    private RmiTestTemplateController   testTemplateController;
    /**
     * Sample counter: resetTime sets it to 0 and nextTime pre-increments it.
     */
    private long                        time;

    @Override
    public DataModelObservable<M> changeTag(Integer tag) {
        // Only updates the held model; no box command is issued.
        return DataModelObservable.put(emitter -> {
            M model = $model();
            model.setSelectedTab(tag);
            model.setSuccessful(true);

            emitter.onNext(model);
            emitter.onComplete();
        });
    }

    public RmiTestTemplateController getTestTemplateController() {
        if (testTemplateController == null)
            testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");
        return testTemplateController;
    }

    @Override
    public DataModelObservable<M> start() {
        TestTemplateDataModel templateModel = getTestTemplateController().$model();
        return start(templateModel.getSelectedParamItems());
    }

    /**
     * resetTime runs when the observable is built, before any subscriber exists, so the counter
     * restarts even if the result is never subscribed.
     */
    protected DataModelObservable<M> start(List<ParameterItemModel> items){
        resetTime();

        return DataModelObservable.put(emitter -> {
            // A null or empty selection ends here with a toast message, and no box call is made.
            if (Check.isEmpty(items)){
                M model = $model();
                model.setSuccessful(false);
                model.setMessage(getContext().getResources().getString(R.string.parameter_test_tips_no_parameters));
                model.setMessageType(DataModel.MessageType.Toast);

                emitter.onNext(model);
                emitter.onComplete();
                return;
            }

            $carbox().getParameterTestAction()
                    .startParameterMonitor(getParameterMonitorType(), new ArrayList<>(items))
                    .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter){
                        @Override
                        public void onSuccessful(JsonResult result) {
                            super.onSuccessful(result);

                            DefaultTestDataModel model = $model();
                            model.setRecording(true);
                        }
                    });
        });
    }

    @Override
    public DataModelObservable<M> stop() {
        resetTime();

        // The stop result is not inspected; the model is always reported as stopped and
        // successful.
        return DataModelObservable.put(emitter ->
                $carbox().getParameterTestAction()
                        .stopParameterMonitor()
                        .execute(result -> {
                            M model = $model();
                            model.setRecording(false);
                            model.setSuccessful(true);

                            emitter.onNext(model);
                            emitter.onComplete();
                        })
        );
    }

    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        // The source is chosen each time recording is called, based on the current configuration.
        return (
                BoxClientConfig.getInstance().hasArbitrationOperation()
                        ? obtainArbitrationMonitorResult()
                        : obtainParameterMonitorResult()
            ).transform(
                new RemoteConversationFunc<ParameterMonitorDataModel>() {
                    @Override
                    protected void apply(ParameterMonitorDataModel model) {
                        // Null models are dropped before the base apply runs.
                        if (model == null) return;
                        super.apply(model);
                    }

                    @Override
                    protected void accept(ParameterMonitorDataModel model) {
                        // Wraps the model in a RecordingMethod call addressed to this controller's
                        // name and sends it over the remote conversation.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(
                                                new CurveChartTestControllerHandler.Methods.RecordingMethod(model))
                                        .withController(AbstractCurveChartTestControllerImpl.this.getControllerName())
                                        .get();
                        ConversationFactory.ConversationGenerator.obtainRemote()
                                .get()
                                .send(remoteMessage);
                    }
                }
            );

    }

    /**
     * Emits one failure model when the box reports arbitration; otherwise it hands the same
     * emitter to the reading poll, so the subscriber receives a normal reading.
     */
    protected synchronized DataModelObservable<ParameterMonitorDataModel> obtainArbitrationMonitorResult(){
        return DataModelObservable.put(emitter -> {
            $carbox().getAssistantAction()
                    .getArbitrationState()
                    .execute( result -> {
                        ErrorCode errorCode = result.getErrorCode();
                        // On arbitration, the message comes from the error code's description and
                        // is flagged as an alert; the source list and the display list are the
                        // same empty list.
                        if(errorCode.isArbitration()){
                            ParameterMonitorDataModel   model       = new ParameterMonitorDataModel();
                            List<ParameterMonitorInfoItemEntity> sourceInfos = new ArrayList<>();
                            model.setMessage(getContext().getString(errorCode.getDesc()));
                            model.setMessageAlert(true);
                            model.setSuccessful(false);
                            model.setSource(sourceInfos);
                            model.setInfos(sourceInfos);
                            model.traversalValue();

                            emitter.onNext(model);
                            emitter.onComplete();
                        }else {
                            obtainParameterMonitorResult(emitter);

                        }
                    });

        });
    }

    protected void obtainParameterMonitorResult(ObservableEmitter<ParameterMonitorDataModel> emitter){
        $carbox().getParameterTestAction()
                .obtainParameterMonitorResult()
                .execute(result -> {
                    if(result != null){
                        ParameterMonitorDataModel model = new ParameterMonitorDataModel();
                        // With no readings, the emitted model carries only its defaults: no
                        // timestamp, no time and no success flag is set.
                        if(result.infos != null && result.infos.size() > 0){
                            List<ParameterMonitorInfoItemEntity> sourceInfos = new ArrayList<>();
                            List<ParameterMonitorInfoItemEntity> infos = new ArrayList<>();


                            // The selection is read once per reading; without a selection, raw
                            // values pass through unchanged.
                            List<ParameterItemModel> paramItems = getTestTemplateController().$model().getSelectedParamItems();
                            boolean hasParam = paramItems != null && paramItems.size() > 0;

                            // sourceInfos keeps the entities as received, while infos gets new
                            // items that may carry mapped text, so the two lists match in order
                            // and length.
                            for (ParameterMonitorInfoItemEntity entity : result.infos){
                                sourceInfos.add(entity);
                                int sid = entity.sid;
                                String value = entity.value;
                                if(hasParam && value != null) {
                                    try {
                                        main:
                                        for (ParameterItemModel templateParam : paramItems) {
                                            // Example: a reading with sid 5 and value "1", matched
                                            // to a multiple-style parameter whose content has an
                                            // entry with value "1" and content "On", yields the
                                            // value "On", and the switch map stores sid 5 with
                                            // what SwitchValueConfig.isOn reports for that entry's
                                            // contentEn.
                                            if (sid == templateParam.sid) {
                                                if (templateParam.isMultipleStyle()) {
                                                    if (templateParam.content != null && templateParam.content.size() > 0
                                                        ) {
                                                        for (ContentEntity contentEntity : templateParam.content) {
                                                            if (value.equalsIgnoreCase(contentEntity.value)) {
                                                                value = contentEntity.content;
                                                                boolean isOpen = SwitchValueConfig.isOn(contentEntity.contentEn);
                                                                model.getSwitchMap().put(sid, isOpen);
                                                                // Leaves both loops as soon as a content entry
                                                                // matches.
                                                                break main;
                                                            }

                                                        }

                                                    }
                                                }
                                                // The first parameter with a matching sid ends the
                                                // search even when none of its content values match,
                                                // so the raw value is kept.
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // 转换失败时保留原始值
                                    }

                                }
                                ParameterMonitorInfoItemEntity infoItem = new ParameterMonitorInfoItemEntity();
                                infoItem.value = value;
                                infoItem.sid = sid;
                                infos.add(infoItem);
                            }

                            model.setTimeStamp(result.time);
                            // nextTime pre-increments, so after a reset the first reading gets
                            // time 0, the second gets 1, and so on.
                            model.setTime(nextTime()-1);
                            model.setSuccessful(true);
                            model.setSource(sourceInfos);
                            model.setInfos(infos);
                            model.traversalValue();
                        }

                        // A null result skips the emission, but completion still follows.
                        emitter.onNext(model);
                    }

                    emitter.onComplete();
                });

    }

    protected DataModelObservable<ParameterMonitorDataModel> obtainParameterMonitorResult(){
        // The cast makes the method reference bind to the overload that takes an emitter, so each
        // subscription runs one poll.
        return DataModelObservable.put((io.reactivex.ObservableOnSubscribe<ParameterMonitorDataModel>) this::obtainParameterMonitorResult);
    }


    protected void resetTime(){
        time = 0;
    }

    protected long nextTime(){
        return ++time;
    }
    protected long getTime(){
        return time;
    }
}
