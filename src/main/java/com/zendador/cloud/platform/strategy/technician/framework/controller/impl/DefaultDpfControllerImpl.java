/*
 * Drives a DPF dynamic test against the car box and keeps its readings in one shared DpfDataModel.
 * Each read method wraps a car-box action in DataModelObservable.put and, when the result arrives,
 * writes it into $model(): the DPF test entry, parameter items, type-A trouble codes or
 * notification details. startTest records the style in DPF_STYLE before the test is set, and
 * getNotification later uses that style to decide which notification fields fill the model.
 * startTest must therefore be called first for those fields to change. Parameter monitoring and
 * start/stop come from the curve-chart base class, fed with the model's selected parameters.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.util.Log;

import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxDataHolder;
import com.zendador.cloud.platform.sdk.carbox.core.result.DtcInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicSetTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.DynamicTestInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.JsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.NotificationInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.core.result.ParameterInfoJsonResult;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ParameterMonitorType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.notification.TableConfig;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.domain.DpfConditionEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDpfController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DpfDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.support.ControllerDelegate;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(DpfDataModel.class)
@Controller(name = "dpfController")
public class DefaultDpfControllerImpl extends AbstractCurveChartTestControllerImpl<DpfDataModel> implements RmiDpfController {
    /**
     * Holds the style passed to startTest, which the getNotification callbacks read; volatile so a
     * value written on one thread is seen by callbacks on another. It is -1 until a test is
     * started, and any value other than 1 or 2 leaves the notification fields unchanged.
     */
    public volatile int DPF_STYLE = -1;//-1初始值

    /**
     * dpf测试信息
     */
    @Override
    public DataModelObservable<DpfDataModel> readDpfTestInfo() {
        return DataModelObservable.put(emitter ->
                $carbox().getDynamicTestAction().readDynamicTestInfo()
                        .execute(new DefaultCarBoxResultConsumer<DynamicTestInfoJsonResult>(emitter) {
                                     @Override
                                     public void onSuccessful(DynamicTestInfoJsonResult result) {
                                         DpfDataModel dataModel = $model();
                                         // Cleared first so an entry from an earlier read does not
                                         // survive a result that has no DPF entry.
                                         dataModel.dpfDynamicInfoEntity = null;
                                         List<DynamicInfoEntity> infos = result.infos;
                                         if (infos != null && infos.size() > 0) {
                                             // The loop does not stop at the first match, so the
                                             // last entry classified "dpf" wins: for infos [a:dpf,
                                             // b:other, c:dpf] the model keeps c. Null entries are
                                             // skipped.
                                             for (DynamicInfoEntity dynamicInfoEntity : result.infos) {
                                                 if (dynamicInfoEntity != null && "dpf".equals(dynamicInfoEntity.classify)) {
                                                     dataModel.dpfDynamicInfoEntity = dynamicInfoEntity;
                                                 }
                                             }
                                         }
                                         if (dataModel.dpfDynamicInfoEntity != null) {
                                             dataModel.setSuccessful(true);
                                             dataModel.setMessage(result.message);
                                         } else {
                                             dataModel.setSuccessful(false);
                                             dataModel.setMessage(getContext().getString(R.string.alert_get_dpf_info_uncessfully));
                                             dataModel.setMessageType(DataModel.MessageType.Alert);
                                         }
                                     }
                                 }
                        ));
    }

    /**
     * 获取参数信息
     */
    @Override
    public DataModelObservable<DpfDataModel> readParamInfo() {
        return DataModelObservable.put(emitter ->
                $carbox().getParameterTestAction().readParameterInfo()
                        .execute(new DefaultCarBoxResultConsumer<ParameterInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(ParameterInfoJsonResult result) {
                                super.onSuccessful(result);
                                List<ParameterInfoEntity> paramInfo = result.infos;
                                // The list is emptied on every successful read, so a null or empty
                                // result leaves no parameters.
                                $model().parameterItemModelList.clear();
                                if (paramInfo != null && paramInfo.size() > 0) {
                                    List<ParameterItemModel> temp = new ArrayList<>();
                                    GsonConvertFactory converter = GsonConvertFactory.getInstance();
                                    for (ParameterInfoEntity param : paramInfo) {
                                        // Each entity is copied into a ParameterItemModel by
                                        // serializing it to JSON and parsing that back, so fields
                                        // carry over by matching JSON names; buildDisplayName is
                                        // then called on each copy.
                                        String json_str = converter.toJson(param);
                                        ParameterItemModel item = converter.fromJson(json_str, ParameterItemModel.class);
                                        item.buildDisplayName();
                                        temp.add(item);
                                    }
                                    // Items are collected in a temporary list and added in one
                                    // call, so the model list is refilled only after every
                                    // conversion has finished.
                                    $model().parameterItemModelList.addAll(temp);
                                }
                            }
                        }));
    }

    /**
     * 读取故障码信息
     */
    @Override
    public DataModelObservable<DpfDataModel> readDtc() {
        // Runs when readDtc is called, not when the observable is subscribed: the holder is told
        // to read type A only before the read is started.
        List<DtcType> types = new ArrayList<>(1);
        types.add(DtcType.A);
        CarBoxDataHolder.getInstance().setEcuReadDtcTypes(types);
        return DataModelObservable.put(emitter ->
                $carbox().getDtcInfoAction().readDtc(DtcType.A)
                        .execute(new DefaultCarBoxResultConsumer<DtcInfoJsonResult>(emitter) {
                            @Override
                            public void onSuccessful(DtcInfoJsonResult result) {
                                super.onSuccessful(result);
                                DpfDataModel dataModel = $model();
                                // Cleared on each success, then refilled with the returned type-A
                                // codes unchanged; a null or empty result leaves no codes.
                                dataModel.dtcItems.clear();
                                List<DtcInfoEntity> dtcInfos = result.infos;
                                if (dtcInfos != null && dtcInfos.size() > 0) {
                                    dataModel.dtcItems.addAll(dtcInfos);
                                }
                            }
                        }));
    }

    /**
     * 诊断助手之获取通知
     */
    @Override
    public DataModelObservable<DpfDataModel> getNotification() {
        return DataModelObservable.put(emitter ->
                $carbox()
                        .getAssistantAction()
                        .getNotification()
                        .execute((NotificationInfoJsonResult result) -> {
                                // This handler emits the model and completes the stream itself.
                                Log.i("dpf", "getNotification ==> " + GsonConvertFactory.getInstance().toJson(result));
                                // A status code of 0 returns before the model is touched, so
                                // nothing is emitted for that result.
                                if (result.statusCode == 0) {
                                    return;
                                }
                                DpfDataModel dataModel = $model();
                                if (DPF_STYLE == 1) {
                                    dataModel.dpfConditionList.clear();
                                    // With a null dialog config or an empty table, the list stays
                                    // cleared while isDpfConditionOK and dpfCondition keep their
                                    // previous values.
                                    if (result.dialogConfig != null && !Check.isEmpty(result.dialogConfig.table)) {
                                        dataModel.isDpfConditionOK = true;
                                        StringBuilder builder = new StringBuilder();
                                        for (TableConfig tableConfig : result.dialogConfig.table) {
                                            // Conditions start as met; any row with status 0 marks
                                            // them unmet and appends its name with a full-width
                                            // semicolon, and every row, met or not, goes into the
                                            // condition list.
                                            if (tableConfig.status == 0) {//0表示异常
                                                dataModel.isDpfConditionOK = false;
                                                builder.append(tableConfig.name).append("；");
                                            }
                                            dataModel.dpfConditionList.add(new DpfConditionEntity(tableConfig.name, tableConfig.status));
                                        }
                                        // Example: rows A status 1, B status 0, C status 0 give
                                        // isDpfConditionOK false and the no-match tip followed by
                                        // "B；C；"; if every row passes, the text is the match tip
                                        // alone.
                                        dataModel.dpfCondition = new StringBuilder()
                                                .append(getContext().getString(dataModel.isDpfConditionOK?R.string.tips_dpf_condition_match:R.string.tips_dpf_condition_no_match))
                                                .append(builder.toString()).toString();
                                    }
                                } else if (DPF_STYLE == 2) {
                                    // Style 2 only copies the notification message; any other
                                    // style leaves the model's notification fields as they were
                                    // but still emits the model.
                                    dataModel.dpfMsg = result.message;
                                }
                                emitter.onNext(dataModel);
                                emitter.onComplete();
                        }));
    }

    @Override
    public DataModelObservable<DpfDataModel> setNotificationCallback(int dialogId, String inputBoxValue) {
        // Sends the dialog id and input box value back to the car box; the shared consumer handles
        // the result, and the response is logged as JSON.
        return DataModelObservable.put(emitter ->
                $carbox()
                        .getAssistantAction()
                        .notificationCallback(dialogId, inputBoxValue)
                        .execute(new DefaultCarBoxResultConsumer<JsonResult>(emitter) {
                            @Override
                            public void onSuccessful(JsonResult result) {
                                super.onSuccessful(result);
                                Log.i("dpf", "setNotificationCallback ==> " + GsonConvertFactory.getInstance().toJson(result));
                            }
                        }));
    }

    @Override
    public DataModelObservable<DpfDataModel> startTest(int style, DynamicInfoEntity dynamicInfoEntity) {
        // Stored at call time, before subscription, so getNotification sees the new style even
        // before the set-test action answers.
        DPF_STYLE = style;
        return DataModelObservable.put(emitter ->
                $carbox()
                        .getDynamicTestAction()
                        .setTest(dynamicInfoEntity)
                        .execute(new DefaultCarBoxResultConsumer<DynamicSetTestInfoJsonResult>(emitter) {
                            @Override
                            public void onFailure(DynamicSetTestInfoJsonResult result) {
                                // After the base failure handling, the message type is switched to
                                // Toast, so a failed set-test is reported with message type Toast.
                                super.onFailure(result);
                                $model().setMessageType(DataModel.MessageType.Toast);
                            }
                        }));
    }

    @Override
    public DataModelObservable<DpfDataModel> start() {
        // Starts the inherited monitoring with the parameters currently selected in the shared
        // model.
        return start($model().selectedParamItems);
    }

    @Override
    public DataModelObservable<DpfDataModel> stop() {
        return super.stop();
    }

    @Override
    public ParameterMonitorType getParameterMonitorType() {
        // Parameter monitoring for this controller runs in DynamicTesting mode.
        return ParameterMonitorType.DynamicTesting;
    }

    @Override
    public ControllerDelegate getDelegate() {
        return null;
    }
}
