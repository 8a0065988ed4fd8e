/*
 * Runs a dynamic test session. It reads the available test items from the service and selects one
 * by id. It then sends the chosen item's parameters to the server while opening a notification
 * websocket, starts and stops parameter monitoring, and relays server notifications and the user's
 * replies. Each public method returns a DataModelObservable that updates the shared $model().
 * Through a RemoteConversationFunc, each method then sends a snapshot of that result as a
 * RemoteMessage on the remote conversation, so a remote peer can mirror the same state. The
 * DefaultDynamicTestControllerDelegate is told about successful start, stop, recording and setting
 * results, and setting() creates the notification cid that its own server request carries.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DynamicTestType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ContentEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpErrorType;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresRoleModule;
import com.zendador.cloud.platform.strategy.core.config.RXDModule;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.DynamicTestControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CurveChartDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.controller.impl.DefaultDynamicTestControllerDelegate;
import com.zendador.cloud.platform.strategy.core.modules.components.support.functions.SupportDataModelFunc;
import com.zendador.cloud.platform.vhg.technician.R;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGNotificationEntity;
import com.zendador.cloud.platform.vhg.technician.tools.NotificationWebSocketHelper;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Needs a DynamicTestDataModel and the DynamicTest power, and is registered as
 * "dynamicTestController". The curve chart and monitoring flow comes from the superclass, and this
 * class adds the dynamic test steps and the remote forwarding on top of it.
 */
@RequiresDataModel(DynamicTestDataModel.class)
@RequiresRoleModule(power = PowerType.DynamicTest)
@Controller(name = "dynamicTestController")
public class DefaultVHGDynamicTestControllerImpl
        extends VHGAbstractCurveChartTestControllerImpl<DynamicTestDataModel>
        implements RmiDynamicTestController {

    /**
     * The delegate is built around this controller, is returned by getDelegate(), and is fed by
     * start, stop, recording and setting once their results are known.
     */
    protected DefaultDynamicTestControllerDelegate delegate = new DefaultDynamicTestControllerDelegate(this);

    /*--> notification cid -->*/
    private StringBuilder notificationCid;
    /**
     * Returns an empty string until createNotificationCid() has run at least once, so the cid is
     * only meaningful after setting() has been called.
     */
    protected String getNotificationCid(){
        return notificationCid == null ? "" : notificationCid.toString();
    }
    /**
     * Reuses one builder and keeps the "cid" prefix, then appends the current time in
     * milliseconds. For example, a builder holding "cid123" becomes "cid" and then "cid456" when
     * the clock reads 456, so each call yields a new id.
     */
    protected String createNotificationCid(){
        if(notificationCid == null){
            notificationCid = new StringBuilder("cid");
        }else{
            // Deleting from index 3 to the end leaves exactly the three prefix characters, which
            // drops the previous timestamp.
            notificationCid.delete(3, notificationCid.length());
        }
        return notificationCid.append(System.currentTimeMillis()).toString();
    }
    /*<-- notification cid <--*/

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        // Marks this controller's monitoring as the dynamic testing kind, which the superclass
        // monitoring flow can query.
        return ParameterMonitorType.DynamicTesting;
    }

    /**
     * Wraps the superclass start stream. Only a successful model is passed to
     * delegate.acceptStart. The result, successful or not, is then sent to the remote side as a
     * StartMethod request built with withResponse().
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> start() {
        return DataModelObservable.put(super.start().get()
                .doOnNext(model -> {
                    if(model.isSuccessful()){
                        delegate.acceptStart(model);
                    }
                }))
                .transform(new RemoteConversationFunc<DynamicTestDataModel>() {
                    @Override
                    protected void accept(DynamicTestDataModel viewModel) {
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.StartMethod(viewModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    /**
     * Sends the monitor cid, the poll interval and the comma-joined device ids and parameter names
     * to the service. On success it clears the message type and marks the shared model as
     * recording.
     */
    @Override
    protected void startMonitor(int interval, StringBuilder devIds, StringBuilder parameters, final ObservableEmitter<DynamicTestDataModel> emitter) {
        $service().put($vhgApi().dynamicTestAction().startMonitor(getMonitorCid(), interval, devIds.toString(), parameters.toString()))
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> result) {
                        DynamicTestDataModel viewModel = $model();
                        viewModel.setMessageType(DataModel.MessageType.Null);
                        viewModel.setRecording(true);
                    }

                    @Override
                    protected void onErrorResult(ErrorResult result) {
                        // Shuts the monitor websocket before the base callback reports the error,
                        // so a refused start does not leave the socket running.
                        stopMonitorWebSocket();
                        super.onErrorResult(result);
                    }
                });
    }

    /**
     * Mirrors start(). A successful stop clears the recording flag and calls delegate.acceptStop
     * before the result is sent to the remote side as a StopMethod request.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> stop() {
        return DataModelObservable.put(super.stop().get()
                .doOnNext(viewModel -> {
                    if(viewModel.isSuccessful()) {
                        viewModel.setRecording(false);
                        delegate.acceptStop();
                    }
                }))
                .transform(new RemoteConversationFunc<DynamicTestDataModel>() {
                    @Override
                    protected void accept(DynamicTestDataModel viewModel) {
                        RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.StopMethod(viewModel))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
                    }
                });
    }

    /**
     * Asks the service to stop monitoring for the current monitor cid. On success it closes the
     * monitor websocket and clears the recording flag.
     */
    @Override
    protected void stopMonitor(ObservableEmitter<DynamicTestDataModel> emitter){
        $service().put($vhgApi().dynamicTestAction().stopMonitor(getMonitorCid()))
                .execute(new ResponseResultCallback<ResponseResult<String>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<String> result) {
                        stopMonitorWebSocket();
                        $model().setRecording(false);
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        // A network error calls stopMonitor again with the same emitter while the
                        // retry counter is below 3. With the counter at 0, 1 and 2 it retries, and
                        // at 3 it falls through, so at most four requests are sent in total.
                        int errorCode = result.getCode();
                        // retry up to 3 times on network errors
                        if ((retry < 3)
                                && errorCode == HttpErrorType.NETWORK_ERROR.getErrorCode()) {
                            retry++;
                            stopMonitor(emitter);
                            return;
                        }
                        // The counter is reset so the next stop starts fresh. Any other failure,
                        // or running out of retries, is still treated as a stop: the socket is
                        // closed, recording is cleared and a successful model is emitted, so the
                        // caller leaves the recording state without server confirmation.
                        retry = 0;
                        stopMonitorWebSocket();

                        DynamicTestDataModel viewModel = $model();
                        viewModel.setRecording(false);
                        viewModel.setSuccessful(true);
                        emitter.onNext(viewModel);
                    }
                });
    }

    /**
     * Adds delegate.acceptRecording to the superclass recording stream, and a null model skips the
     * delegate.
     */
    @Override
    public DataModelObservable<ParameterMonitorDataModel> recording() {
        return super.recording()
                .transform(new SupportDataModelFunc<ParameterMonitorDataModel>() {
                    @Override
                    protected void accept(ParameterMonitorDataModel viewModel) {
                        if(viewModel != null){
                            delegate.acceptRecording(viewModel);
                        }
                    }
                });
    }

    /**
     * Exposes the same delegate instance that the lifecycle methods notify.
     */
    @Override
    public ControllerDelegate getDelegate() {
        return delegate;
    }

    /**
     * The status is cleared before the request is built. A successful fetch stores the returned
     * list and clears any selection, so a previous selection cannot point into an older list.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> readTestInfos() {
        $model().setStatus(null);
        return DataModelObservable.<DynamicTestDataModel>put(emitter -> {
            $service().put($vhgApi().dynamicTestAction().getTestInfo())
                    .execute(new ResponseResultCallback<ResponseResult<List<DynamicInfoEntity>>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<List<DynamicInfoEntity>> result) {
                            DynamicTestDataModel viewModel = $model();
                            viewModel.setMessageType(DataModel.MessageType.Null);
                            viewModel.setInfos(result.getData());
                            viewModel.setSelectedTestTermId(null);
                            viewModel.setSelectedTerm(null);
                        }
                    });
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel viewModel) {
                RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.ReadTestInfoMethod(viewModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
            }
        });
    }

    /**
     * Searches getSource() for the entry whose sid equals termId, stopping at the first match. A
     * null termId matches nothing. The selection id and entry are recorded either way, with a null
     * entry when nothing matched, and the emitter emits once and completes synchronously.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> changeTestTerm(Integer termId) {
        return DataModelObservable.<DynamicTestDataModel>put(emitter -> {
            DynamicTestDataModel viewModel = $model();
            DynamicInfoEntity termInfo = null;
            for (DynamicInfoEntity source : viewModel.getSource()) {
                // Each entry's sid is unboxed here, so every entry in the source must have a
                // non-null sid.
                if (termId != null && source.sid.intValue() == termId.intValue()) {
                    termInfo = source;
                    break;
                }
            }
            viewModel.setStatus(null);
            if (termInfo != null) {
                viewModel.setSuccessful(true);
                viewModel.setMessage(null);
                viewModel.setMessageType(DataModel.MessageType.Null);
                viewModel.setDynamicInfoEntity(termInfo);
            } else {
                viewModel.setSuccessful(false);
                viewModel.setMessageType(DataModel.MessageType.Toast);
                // String.valueOf turns a null termId into the text "null", so the toast still
                // formats when no id was given.
                viewModel.setMessage(getContext().getString(R.string.detection_dynamic_test_tips_no_project, String.valueOf(termId)));
            }
            viewModel.setSelectedTestTermId(termId);
            viewModel.setSelectedTerm(termInfo);
            emitter.onNext($model());
            emitter.onComplete();
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            // Sends a new model that holds only the selection plus the full result through
            // setResult, rather than the shared model itself.
            @Override
            protected void apply(final DynamicTestDataModel result) {
                DynamicTestDataModel viewModel = new DynamicTestDataModel();
                viewModel.setSelectedTestTermId(result.getSelectedTestTermId());
                viewModel.setSelectedTerm(result.getSelectedTerm());
                viewModel.setResult(result);
                accept(viewModel);
            }

            @Override
            protected void accept(DynamicTestDataModel viewModel) {
                RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.ChangeTestTermMethod(viewModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
            }
        });
    }

    /**
     * Stores the chosen entity and clears the status right away. The notification websocket is
     * opened with a fresh cid when setting() is called, before anyone subscribes to the returned
     * stream.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> setting(DynamicInfoEntity dynamicInfoEntity) {
        DynamicTestDataModel viewModel = $model();
        viewModel.setDynamicInfoEntity(dynamicInfoEntity);
        viewModel.setStatus(null);

        /*--> 打开通知连接-notification websocket -->*/
        NotificationWebSocketHelper.get().start(getContext(), createNotificationCid());

        /*<-- 打开通知连接<--*/
        return DataModelObservable.<DynamicTestDataModel>put(emitter -> {
            // Builds two comma-separated lists in step. For example, entries (value "7", name
            // "rpm"), null, (value "9", name "temp") give devIds "7,9" and parameters "rpm,temp".
            // Null entries are skipped, and the appended flag keeps a separator from being written
            // before the first item.
            StringBuilder devIds = new StringBuilder();
            StringBuilder parameters = new StringBuilder();
            // The dynamicInfoEntity argument is dereferenced here and below, so it must not be
            // null. A null parameter list sends two empty strings.
            List<DynamicParameterInfoEntity> parameterInfos = dynamicInfoEntity.dynamicParameterInfos;
            if (parameterInfos != null) {
                int size = parameterInfos.size();
                boolean appended = false;
                for (int i = 0; i < size; i++) {
                    DynamicParameterInfoEntity infoEntity = parameterInfos.get(i);
                    if (infoEntity != null) {
                        if (appended) {
                            devIds.append(",");
                            parameters.append(",");
                        }
                        devIds.append(infoEntity.value);
                        parameters.append(infoEntity.name);
                        appended = true;
                    }
                }
            }
            // Passes the cid created above, so the server's notifications for this test match the
            // websocket that was just opened.
            $service().put($vhgApi().dynamicTestAction().setting(getNotificationCid()
                    , dynamicInfoEntity.sid
                    , dynamicInfoEntity.name
                    , dynamicInfoEntity.testPurpose
                    , dynamicInfoEntity.testConditions
                    , dynamicInfoEntity.testProcedures
                    , devIds.toString()
                    , parameters.toString()))
                    .execute(new ResponseResultCallback<ResponseResult<Void>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<Void> result) {
                            DynamicTestDataModel viewModel = $model();
                            viewModel.setMessageType(DataModel.MessageType.Null);
                        }
                    });
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            @Override
            protected void accept(DynamicTestDataModel viewModel) {
                // The setting result goes to the remote side as a SetAndRecordMethod request.
                RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.SetAndRecordMethod(viewModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
            }
        }).transform(new SupportDataModelFunc<DynamicTestDataModel>() {
            // Runs after the remote step. It marks the configured entity as the selected term,
            // attaches the test template model and flags the template's parameter items. It then
            // hands the model to delegate.setting.
            @Override
            protected void accept(DynamicTestDataModel dynamicViewModel) {
                dynamicViewModel.setSelectedTerm(dynamicViewModel.getDynamicInfoEntity());
                TestTemplateDataModel templateViewModel = getTestTemplateController().$model();
                dynamicViewModel.setTestTemplateModel(templateViewModel);
                List<ParameterItemModel> selectedParamItems = templateViewModel.getSelectedParamItems();
                if (selectedParamItems != null && selectedParamItems.size() > 0) {
                    List<ParameterItemModel> selectedCurveItems = templateViewModel.getSelectedCurveItems();
                    // Report flags are set only when at least one curve item is selected.
                    // Otherwise the parameters just get their name flag.
                    boolean isMultiple = selectedCurveItems != null && selectedCurveItems.size() > 0;
                    for (ParameterItemModel paramItem : selectedParamItems) {
                        paramItem.setNameSelected(true);
                        if (isMultiple) {
                            for (ParameterItemModel curveItem : selectedCurveItems) {
                                // Matching depends on ParameterItemModel.equals, and the first
                                // equal curve item ends the inner search.
                                if (paramItem.equals(curveItem)) {
                                    paramItem.setReportSelected(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Each setting call gets a new chart model whose selected items are the template's
                // selected parameters, which may be null.
                CurveChartDataModel viewModel = new CurveChartDataModel();
                dynamicViewModel.setCurveChartModel(viewModel);
                viewModel.setSelectedItems(selectedParamItems);
                delegate.setting(dynamicViewModel);
            }
        });
    }

    /**
     * Reads the latest notification held by the websocket helper. If there is none, or its
     * statusCode is 0, the emitter neither emits nor completes, so this call delivers nothing.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> getNotification() {
        return DataModelObservable.<DynamicTestDataModel>put(emitter -> {
            VHGNotificationEntity notificationInfos = NotificationWebSocketHelper.get().getNotificationInfos();
            if (notificationInfos != null) {
                Log.i("NotificationLog", "getNotification ==> " + GsonConvertFactory.getInstance().toJson(notificationInfos));
                // A statusCode of 0 returns early, so only non-zero codes reach the model and the
                // remote side.
                if (notificationInfos.statusCode == 0) {
                    return;
                }

                DynamicTestDataModel viewModel = $model();
                viewModel.setStatusCode(notificationInfos.statusCode);

                // Copies the notification's status, message, total, position, dialog config and
                // button texts into a progress entity for the view model.
                UpdateProgressInfoEntity progress = new UpdateProgressInfoEntity();
                progress.statusCode = notificationInfos.statusCode;
                progress.message = notificationInfos.message;
                progress.total = notificationInfos.total;
                progress.position = notificationInfos.position;
                progress.dialogConfig = notificationInfos.dialogConfig;
                progress.positiveText = notificationInfos.positiveText;
                progress.negativeText = notificationInfos.negativeText;
                viewModel.setProgress(progress);

                emitter.onNext(viewModel);
                emitter.onComplete();
            }
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            // Sends only the status code and progress, with the full result attached, as a
            // SendNotificationMethod request.
            @Override
            protected void apply(DynamicTestDataModel result) {
                DynamicTestDataModel viewModel = new DynamicTestDataModel();
                viewModel.setStatusCode(result.getStatusCode());
                viewModel.setProgress(result.getProgress());
                viewModel.setResult(result);
                accept(viewModel);
            }

            @Override
            protected void accept(DynamicTestDataModel viewModel) {
                RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.SendNotificationMethod(viewModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
            }
        });
    }

    /**
     * The dismiss flag is stored on the shared model before the request, so it is set even if the
     * request fails. The status code and data are posted to the service, and the success handler
     * makes no changes of its own.
     */
    @Override
    public DataModelObservable<DynamicTestDataModel> setNotificationCallback(int statusCode, String data, boolean dismissNotification) {
        DynamicTestDataModel viewModel = $model();
        viewModel.setDismissNotification(dismissNotification);
        return DataModelObservable.<DynamicTestDataModel>put(emitter -> {
            $service().put($vhgApi().dynamicTestAction().setNotificationCallback(statusCode, data))
                    .execute(new ResponseResultCallback<ResponseResult<Void>>(emitter) {
                        @Override
                        protected void onSuccessResult(ResponseResult<Void> result) {
                            // do nothing
                        }
                    });
        }).transform(new RemoteConversationFunc<DynamicTestDataModel>() {
            // Forwards the dismiss flag and status code in a new model as a
            // SendNotificationCallbackMethod request.
            @Override
            protected void apply(DynamicTestDataModel result) {
                DynamicTestDataModel viewModel = new DynamicTestDataModel();
                viewModel.setDismissNotification(result.isDismissNotification());
                viewModel.setStatusCode(result.getStatusCode());
                viewModel.setResult(result);
                accept(viewModel);
            }

            @Override
            protected void accept(DynamicTestDataModel viewModel) {
                RemoteMessage request = ConversationFactory.RemoteMessageGenerator.create(new DynamicTestControllerHandler.Methods.SendNotificationCallbackMethod(viewModel))
                        .withResponse()
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(request);
            }
        });
    }

    /**
     * Returns true for a null term, and for a term whose classify is "dpf" when needFilterDpf() is
     * true. For example, classify "dpf" with the DPF module configured returns true, while the
     * same term without that module returns false.
     */
    public boolean filterTerm(DynamicInfoEntity termInfo) {
        return termInfo == null
                || (needFilterDpf() && "dpf".equals(termInfo.classify));
    }

    /**
     * Returns true only when the client config has a module map containing the key
     * "rxd/diagnosis/dpf". A null map gives false.
     */
    public boolean needFilterDpf() {
        boolean dfpEnabled = false;
        Map<String, RXDModule> moduleMap = BoxClientConfig.getInstance().getModuleMap();
        if (moduleMap != null) {
            dfpEnabled = moduleMap.containsKey("rxd/diagnosis/dpf");
        }
        return dfpEnabled;
    }

    /**
     * Applies only to entities whose parsed type is CylinderDeactivation, and null or any other
     * type is returned unchanged. The input entity itself is changed and returned. The count comes
     * from the argument, or else from the stored ECU target info, and a count that is null or not
     * positive leaves the parameter list as it was.
     */
    public DynamicInfoEntity parseCylinderDeactivation(DynamicInfoEntity dynamicInfo, Integer cylinderNumber) {
        if(dynamicInfo != null && DynamicTestType.parseDynamicInfoEntity(dynamicInfo) == DynamicTestType.CylinderDeactivation){
            if (cylinderNumber == null) {
                // The stored target info is dereferenced directly, so it must exist whenever no
                // count is passed for a cylinder deactivation test.
                cylinderNumber = PreferenceSettings.getInstance()
                        .obtainTargetInfo(DiagnoseEcuInfoCompat.class)
                        .getCylinderNumber();
            }
            if(cylinderNumber != null && cylinderNumber > 0) {
                List<DynamicParameterInfoEntity> parameterInfos = new ArrayList<>();
                DynamicParameterInfoEntity dynamicParam;
                List<ContentEntity> contentList;
                ContentEntity content;
                for(int cylinder = 0; cylinder < cylinderNumber; cylinder++){
                    dynamicParam = new DynamicParameterInfoEntity();
                    // Cylinder ids are 1-based. With a count of 4, the loop makes entries with sid
                    // 1 to 4, named "#1缸" to "#4缸".
                    dynamicParam.sid = cylinder + 1;
                    dynamicParam.name = "#" + (cylinder + 1) + "缸";
                    // The range 0 to 1 matches the two options built below: "停缸" (deactivate) with
                    // value "1" and "恢复" (restore) with value "0".
                    dynamicParam.minValue = "0";
                    dynamicParam.maxValue = "1";
                    contentList = new ArrayList<>();
                    content = new ContentEntity();
                    content.content = "停缸";
                    content.value = "1";
                    contentList.add(content);
                    content = new ContentEntity();
                    content.content = "恢复";
                    content.value = "0";
                    contentList.add(content);
                    dynamicParam.content = contentList;
                    parameterInfos.add(dynamicParam);
                }
                // Replaces any existing parameter list entirely with the generated per-cylinder
                // entries.
                dynamicInfo.dynamicParameterInfos = parameterInfos;
            }
        }
        return dynamicInfo;
    }
}
