/*
 * Reacts to remote-assistance messages by loading the device data they carry into the car-box and
 * assistant models, then starting a remote conversation and opening UI routes. The invite,
 * request, transfer and replace-host handlers each run emitterDeviceInfo inside a
 * MutableObservable. The steps chained through execute take the value it emits, set the
 * remote-call flag, build a remote conversation from the message's codes and open the
 * "remote$calling" route. Status, cancel and finish messages go through showRemoteStatus to the
 * "remote$status" route. The two controllers are looked up by name on first use and kept in
 * fields, and emitterDeviceInfo reads and fills their models.
 */
package com.zendador.cloud.platform.strategy.core.ui.services;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompatConverter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ecu.EcuInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.domain.RemoteEcuSytleEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;

import java.util.List;

@Deprecated
public class DefaultRemoteClientService extends BaseRemoteClientService {
    /**
     * Cached result of the "assistantController" lookup; it is filled on first use by
     * getAssistantController and read through that getter.
     */
    private RmiAssistantController assistantController;
    /**
     * Cached result of the "carBoxController" lookup, filled lazily by getCarBoxController.
     */
    private RmiCarBoxController carBoxController;

    @Override
    public void onReceiveAssistantUpdateStatus(UpdateStatusMsg remoteStatusMsg) {
        // The message status is parsed once, and that code is used both for the transfer check and
        // for the event posted at the end.
        ConversationCode conversationCode = ConversationCode.parseCode(remoteStatusMsg.getStatus());
        // Only an agreed transfer that carries expert info switches the remote user. The toast
        // names the new host by display name, while the lookup below uses the user name.
        if (conversationCode == ConversationCode.TASK_STATUS_AGREE_TRANSFER && remoteStatusMsg.expertInfo != null) {
            String userName = remoteStatusMsg.expertInfo.getUserName();
            String displayName = remoteStatusMsg.expertInfo.getDisplayName();
            Toaster.info(mContext, mContext.getString(R.string.conversation_remote_tips_task_status_replace_host, displayName), 1).show();
            // Fetches the expert's full record by user name. On success the fetched entity becomes
            // the remote user in the login controller's model; on failure the expert info from the
            // message is stored instead, so either callback sets a remote user.
            ServiceApiManager.getInstance().put(ServiceApiProvider.getInstance().clientApiProvider().expertAction().get(userName, null)).execute(new Callback<ResponseResult<ExpertUserEntity>>() {
                @Override
                public void onSuccess(ResponseResult<ExpertUserEntity> data) {
                    ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).$model().setRemoteUserInfo(data.getData());
                }

                @Override
                public void onFailure(ErrorResult error) {
                    ((RmiUserInfoController) ControllerSupportWrapper.getController("loginController")).$model().setRemoteUserInfo(remoteStatusMsg.expertInfo);
                }
            });
        }
        // Posted for every parsed status, including codes other than the agreed transfer.
        new RemoteUpdateStatusEvent(conversationCode).post(conversationCode);
    }

    @Override
    public void onReceiveRemoteRequest(RemoteRequestMsg remoteRequestMsg) {
        // Device info is loaded first. The calling steps are chained after it through execute and
        // take the value it emits; per the comment in emitterDeviceInfo, a message with neither
        // ECU nor vehicle infos emits nothing.
        MutableObservable.create(emitter -> {
            emitterDeviceInfo(emitter, remoteRequestMsg.getDeviceInfo());
        }).execute(result -> {
            // The remote-call flag is set before the conversation is built and the calling route
            // is opened, so it is already in place when they run.
            RemoteAgency.getInstance().setRemoteCall(true);
            // The message's generalTaskCode becomes the conversation's order number, and its
            // taskCode becomes the task code.
            ConversationFactory.ConversationGenerator.obtainRemote().withOrderNumber(remoteRequestMsg.generalTaskCode).withTaskCode(remoteRequestMsg.taskCode).remote();
            RouterWrapper.newBuilder(mContext).setRouterName("remote$calling").build().start();
        });
    }

    @Override
    public void onReceiveRouterForward(RouterDataModel data) {
        String routerName = data.getRouterName();
        // The route name is taken from the data model unchanged and opened directly.
        RouterWrapper.newBuilder(mContext).setRouterName(routerName).build().start();
    }

    @Override
    public void onReceiveUpdateStatus(UpdateStatusMsg remoteUpdateStatusMsg, boolean needReLogin) {
        String title = getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        // The status screen gets a re-login flag of true only when this client is an Expert and
        // the caller asked for re-login. In every other case the two-argument overload passes
        // false.
        if (ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert && needReLogin) {
            showRemoteStatus(title, remoteUpdateStatusMsg.message, true);
        } else {
            showRemoteStatus(title, remoteUpdateStatusMsg.message);
        }
    }

    @Override
    public void onReceiveTaskCancel(TaskCancelMsg taskCancel) {
        String title = getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        // The cancel reason from the message is shown as it is, under the remote-assistance title.
        showRemoteStatus(title, taskCancel.reason);
    }
    @Override
    public void onReceiveTaskFinish(TaskFinishMsg taskFinish) {
        String title = getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        // Unlike the cancel case, the finish text is a fixed resource string, and nothing from
        // TaskFinishMsg is shown.
        String message = getResources().getString(R.string.conversation_remote_tips_expert_user_finish_task);
        showRemoteStatus(title,message);
    }
    @Override
    public void onReceiveTaskTransfer(TaskTransferMsg taskTransferMsg) {
        // Same flow as onReceiveRemoteRequest, fed from the transfer message's device info and
        // codes.
        MutableObservable.create(emitter -> {
            emitterDeviceInfo(emitter, taskTransferMsg.getDeviceInfo());
        }).execute(result -> {
            RemoteAgency.getInstance().setRemoteCall(true);
            ConversationFactory.ConversationGenerator.obtainRemote().withOrderNumber(taskTransferMsg.generalTaskCode).withTaskCode(taskTransferMsg.taskCode).remote();
            RouterWrapper.newBuilder(mContext).setRouterName("remote$calling").build().start();
        });
    }

    public RmiAssistantController getAssistantController() {
        // Looked up by name on the first call and then kept. If the lookup yields null, the field
        // stays null and the lookup runs again on the next call.
        if (assistantController == null) {
            assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        }
        return assistantController;
    }

    public RmiCarBoxController getCarBoxController() {
        // Same lazy lookup as getAssistantController, under the name "carBoxController".
        if (carBoxController == null) {
            carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return carBoxController;
    }


    /**
     * Copies one DeviceInfoEntity into stored settings and into both controllers' models, then
     * starts one fetch and emits true from that fetch's consumer. ECU infos win over vehicle
     * infos. With two ECUs and one VIN, the mode is Assembly and only getEcuInfos runs. With no
     * ECUs and one VIN, the mode is Vehicle and getVehicleInfos runs.
     */
    protected void emitterDeviceInfo(ObservableEmitter<Object> emitter, DeviceInfoEntity deviceInfo) {
        RmiAssistantController assistantController = getAssistantController();
        RmiCarBoxController carBoxController = getCarBoxController();

        // The converted ECU info is saved as target info before either model is touched.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = DiagnoseEcuInfoCompatConverter.convertToDiagnoseEcuInfo(deviceInfo);
        PreferenceSettings.getInstance().saveTargetInfo(diagnoseEcuInfo);

        CarBoxDataModel carBoxDataModel = carBoxController.$model();
        carBoxDataModel.setSeries(deviceInfo.getVehicleSeries());
        carBoxDataModel.setModel(deviceInfo.getVehicleModel());
        // Vehicle and ECU info are cleared so that nothing from a previously handled device stays
        // in the car-box model while the new fetch runs.
        carBoxDataModel.setVehicleInfo(null);
        carBoxDataModel.setEcuInfo(null);

        String requestEcuStyle = deviceInfo.getRequestEcuStyle();
        String requestEcuConfig = deviceInfo.getRequestEcuConfig();
        // The style entity is saved only when style and config are both present and non-empty. If
        // either is missing, no style entity is saved.
        if (requestEcuStyle != null && !Utils.isTextEmpty(requestEcuStyle)
                && requestEcuConfig != null && !Utils.isTextEmpty(requestEcuConfig)) {
            RemoteEcuSytleEntity ecuSytleEntity = new RemoteEcuSytleEntity();
            ecuSytleEntity.setEcuStyle(requestEcuStyle);
            ecuSytleEntity.setEcuConfig(requestEcuConfig);
            PreferenceSettings.getInstance().saveTargetInfo(ecuSytleEntity);
        }

        List<EcuInfoEntity> ecuInfos = deviceInfo.getEcuInfos();
        List<VehicleInfoEntity> vinList = deviceInfo.getVehicleInfos();
        AssistantDataModel assistantDataModel = assistantController.$model();
        assistantDataModel.setVehicleInfos(vinList);
        assistantDataModel.setDeviceInfo(deviceInfo);
        // The remote version is reset to null, while the other assistant fields take this
        // message's values, even when those lists are null or empty.
        assistantDataModel.setRemoteVersion(null);
        assistantDataModel.setEcuInfos(ecuInfos);
        // When neither ECU infos nor vehicle infos are present, nothing is emitted.
        if (!Check.isEmpty(ecuInfos)) {
            // The function mode is saved before the fetch starts and matches the branch taken:
            // Assembly for ECU infos, Vehicle for vehicle infos.
            ClientSettingsAgency.save_target_info(ClientFunctionMode.Assembly);
            carBoxController.getEcuInfos().execute((ExecuteConsumer<CarBoxDataModel>) carBoxModel -> {
                emitter.onNext(true);
            });
        } else if (!Check.isEmpty(vinList)) {
            ClientSettingsAgency.save_target_info(ClientFunctionMode.Vehicle);
            carBoxController.getVehicleInfos().execute((ExecuteConsumer<CarBoxDataModel>) carBoxModel -> emitter.onNext(true));
        }
    }


    @Override
    public void onReceiveTaskInvite(TaskInviteMsg taskInvite) {
        // Same flow as onReceiveRemoteRequest, using the invite's device info and codes.
        MutableObservable.create(emitter -> {
            emitterDeviceInfo(emitter,taskInvite.getDeviceInfo());
        }).execute(result -> {
            RemoteAgency.getInstance().setRemoteCall(true);
            ConversationFactory.ConversationGenerator.obtainRemote().withOrderNumber(taskInvite.generalTaskCode).withTaskCode(taskInvite.taskCode).remote();
            RouterWrapper.newBuilder(mContext).setRouterName("remote$calling").build().start();
        });
    }

    @Override
    public void onReceiveTaskReplaceHost(TaskReplaceHostMsg taskReplaceHostMsg) {
        // Same flow as onReceiveRemoteRequest, using the replace-host message's device info and
        // codes.
        MutableObservable.create(emitter -> {
            emitterDeviceInfo(emitter,taskReplaceHostMsg.getDeviceInfo());
        }).execute(result -> {
            RemoteAgency.getInstance().setRemoteCall(true);
            ConversationFactory.ConversationGenerator.obtainRemote().withOrderNumber(taskReplaceHostMsg.generalTaskCode).withTaskCode(taskReplaceHostMsg.taskCode).remote();
            RouterWrapper.newBuilder(mContext).setRouterName("remote$calling").build().start();
        });
    }


    /**
     * Shortcut for status screens that do not ask for re-login.
     */
    protected void showRemoteStatus(String title, String message) {
        this.showRemoteStatus(title, message, false);
    }

    /**
     * Update, cancel and finish messages all end here. The title, message and re-login flag are
     * passed to the "remote$status" route as the parameters title, message and isNeedReLogin.
     */
    protected void showRemoteStatus(String title, String message, boolean needReLogin) {
        RouterWrapper.newBuilder(mContext)
                .setRouterName("remote$status")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("title", title)
                        .addParam("message", message)
                        .addParam("isNeedReLogin", needReLogin)
                        .build()
                )
                .build()
                .start();
    }

}
