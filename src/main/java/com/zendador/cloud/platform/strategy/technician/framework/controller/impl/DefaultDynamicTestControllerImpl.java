package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * The dynamic tests of the connected ECU on the car box: the test terms, a term chosen and set on
 * the box (the box answers the values it drives), the monitoring of the test's parameters (the
 * curve chart base) and the box's notifications during a test. Each result goes to the remote
 * partner.
 */
@Controller(name = "dynamicTestController")
@RequiresDataModel(DynamicTestDataModel.class)
@RequiresRoleModule(power = PowerType.DynamicTest)
public class DefaultDynamicTestControllerImpl extends AbstractCurveChartTestControllerImpl<DynamicTestDataModel>
        implements RmiDynamicTestController {

    @Override
    public ControllerDelegate getDelegate() {
        return null;
    }

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        return ParameterMonitorType.DynamicTesting;
    }

    private RemoteConversationFunc<DynamicTestDataModel> remote(final Class<? extends BaseControllerMethod> type) {
        return new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel model) {
                try {
                    BaseControllerMethod method = type.getConstructor(DynamicTestDataModel.class).newInstance(model);
                    RemoteMessage message = ConversationFactory.RemoteMessageGenerator.create(method).withResponse().get();
                    ConversationFactory.ConversationGenerator.obtainRemote().get().send(message);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> readTestInfos() {
        $model().setStatus(null);
        return DataModelObservable.<DynamicTestDataModel>put(emitter ->
                $carbox().getDynamicTestAction().readDynamicTestInfo().execute(new DefaultCarBoxResultConsumer<DynamicTestInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(DynamicTestInfoJsonResult result) {
                        super.onSuccessful(result);
                        DynamicTestDataModel model = $model();
                        model.setMessageType(DataModel.MessageType.Null);
                        model.setInfos(result.infos);
                        model.setSelectedTestTermId(null);
                        model.setSelectedTerm(null);
                    }
                })
        ).transform(remote(DynamicTestControllerHandler.Methods.ReadTestInfoMethod.class));
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> changeTestTerm(final Integer termId) {
        return DataModelObservable.<DynamicTestDataModel>put(emitter -> {
            DynamicTestDataModel model = $model();
            DynamicInfoEntity term = null;
            for (DynamicInfoEntity source : model.getSource()) {
                if (termId != null && source.sid != null && source.sid.intValue() == termId.intValue()) {
                    term = source;
                    break;
                }
            }
            model.setStatus(null);
            model.setSuccessful(term != null);
            model.setMessageType(term != null ? DataModel.MessageType.Null : DataModel.MessageType.Toast);
            model.setMessage(term != null ? null
                    : getContext().getString(R.string.detection_dynamic_test_tips_no_project, String.valueOf(termId)));
            model.setDynamicInfoEntity(term);
            model.setSelectedTestTermId(termId);
            model.setSelectedTerm(term);
            emitter.onNext(model);
            emitter.onComplete();
        }).transform(remote(DynamicTestControllerHandler.Methods.ChangeTestTermMethod.class));
    }

    /**
     * Sets the term on the box; the status shows the values the box then drives ("name value").
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> setting(final DynamicInfoEntity testInfo) {
        DynamicTestDataModel viewModel = $model();
        viewModel.setDynamicInfoEntity(testInfo);
        viewModel.setStatus(null);
        return DataModelObservable.<DynamicTestDataModel>put(emitter ->
                $carbox().getDynamicTestAction().setTest(testInfo).execute(new DefaultCarBoxResultConsumer<DynamicSetTestInfoJsonResult>(emitter) {
                    @Override
                    public void onSuccessful(DynamicSetTestInfoJsonResult result) {
                        super.onSuccessful(result);
                        StringBuilder status = new StringBuilder();
                        if (result.infos != null) {
                            for (DynamicParameterInfoEntity value : result.infos) {
                                if (status.length() > 0) status.append('\n');
                                status.append(value.name).append(' ').append(value.value);
                            }
                        }
                        DynamicTestDataModel model = $model();
                        model.setSelectedTerm(testInfo);
                        model.setStatus(status.toString());
                    }
                })
        ).transform(remote(DynamicTestControllerHandler.Methods.SetAndRecordMethod.class));
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> start() {
        return super.start().transform(remote(DynamicTestControllerHandler.Methods.StartMethod.class));
    }

    @Override
    public DataModelObservable<DynamicTestDataModel> stop() {
        return super.stop().transform(remote(DynamicTestControllerHandler.Methods.StopMethod.class));
    }

    /**
     * The box's notification during a test (a progress or a question); nothing while it has none.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> getNotification() {
        return DataModelObservable.<DynamicTestDataModel>put(emitter -> {
            NotificationInfoJsonResult notification = $carbox().getAssistantAction().getNotification().execute();
            if (notification == null || !notification.enOK || notification.statusCode == 0) {
                emitter.onComplete();
                return;
            }
            DynamicTestDataModel model = $model();
            model.setStatusCode(notification.statusCode);
            UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
            progress.statusCode = notification.statusCode;
            progress.message = notification.message;
            progress.total = notification.total;
            progress.position = notification.position;
            progress.dialogConfig = notification.dialogConfig;
            model.setProgress(progress);
            emitter.onNext(model);
            emitter.onComplete();
        }).transform(remote(DynamicTestControllerHandler.Methods.SendNotificationMethod.class));
    }

    /**
     * Answers the box's question: the status code names the dialog, data is what was entered.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> setNotificationCallback(final int statusCode, final String data,
                                                                            final boolean dismissNotification) {
        $model().setDismissNotification(dismissNotification);
        return DataModelObservable.<DynamicTestDataModel>put(emitter ->
                $carbox().getAssistantAction().notificationCallback(statusCode, data)
                        .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) { })
        ).transform(remote(DynamicTestControllerHandler.Methods.SendNotificationCallbackMethod.class));
    }
}
