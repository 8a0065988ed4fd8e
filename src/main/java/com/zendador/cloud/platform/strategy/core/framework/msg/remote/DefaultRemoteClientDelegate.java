/*
 * Handles incoming remote-assistance messages and bus events and turns them into screen routes.
 * Request, invite, transfer and replace-host messages first pass their device info through
 * emitterDeviceInfo, which saves it to preferences and the car-box and assistant data models. Once
 * that emits, startCalling records the answer route, sets the remote-call flag, creates the remote
 * conversation and opens "remote$calling". onCreate registers the status and answer handlers on
 * the bus, and onDestroy removes them. answerRouterName links the incoming message to the answer
 * step, and both controllers are cached so a later registry miss still returns the last one found.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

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
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bean.NotificationBean;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.ServiceApiProvider;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.DetectionType;
import com.zendador.cloud.platform.strategy.core.detection.config.PowerType;
import com.zendador.cloud.platform.strategy.core.domain.RemoteEcuSytleEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteActivityFinishEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteCallEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteControlEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateParticipantStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.event.ShowRemoteMaskEventImpl;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateParticipantStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.tools.EcuUtil;
import com.zendador.cloud.platform.strategy.core.tools.NotificManagerUtil;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.zendador.sdk.rxbus.BusProvider;

import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * <p>
 * 远程协助调度器
 */

public class DefaultRemoteClientDelegate extends BaseRemoteClientWrapper {
    /**
     * Route to open when the call is answered. It is taken from the message's routerName, and if
     * it is null or empty the answer handler derives a route from the function mode instead.
     */
    private String answerRouterName;

    public DefaultRemoteClientDelegate(Context context) {
        super(context);
    }

    private RmiAssistantController assistantController;
    private RmiCarBoxController carBoxController;

    /**
     * Asks the controller registry on every call. A hit replaces the cached field; a miss returns
     * the last cached controller, which is null if the registry never returned one.
     */
    public RmiAssistantController getAssistantController() {
        RmiAssistantController controller = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        if (controller == null) {
            controller = assistantController;
        } else {
            this.assistantController = controller;
        }
        return controller;
    }

    /**
     * Same lookup and caching as getAssistantController, applied to the car-box controller.
     */
    public RmiCarBoxController getCarBoxController() {
        RmiCarBoxController controller = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        if (controller == null) {
            controller = carBoxController;
        } else {
            this.carBoxController = controller;
        }
        return controller;
    }

    /** The user info controller, registered under "loginController" as the other clients look it up. */
    public RmiUserInfoController getUserInfoController() {
        return (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
    }

    public void setAnswerRouterName(String answerRouterName) {
        this.answerRouterName = answerRouterName;
    }

    public String getAnswerRouterName() {
        return answerRouterName;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerRemoteStatusEvents();

        RemoteCallEvent.answer().register(this, event -> {
            // Route choice, for example: answerRouterName empty, Assembly mode and an ECU model
            // accepted by is27145or15031 gives "detection$obd_info". Vehicle mode gives
            // "detection$menu$vehicle". Assembly with any other ECU model, or any other mode,
            // gives "detection$diagnosis$assembly".
            String routerName = null;
            if (null != this.answerRouterName && !this.answerRouterName.isEmpty()) {
                routerName = this.answerRouterName;
            } else {
                ClientFunctionMode functionMode = BoxClientConfig.getInstance().getClientFunctionMode();
                // Reads the legacy-format target info that emitterDeviceInfo saved when the
                // request arrived.
                DiagnoseEcuInfoCompat ecuInfoClientEntity = PreferenceSettings
                        .getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
                if (EcuUtil.is27145or15031(ecuInfoClientEntity.getEcuModel())
                        && functionMode == ClientFunctionMode.Assembly) {
                    routerName = "detection$obd_info";
                } else if (functionMode == ClientFunctionMode.Vehicle) {
                    routerName = "detection$menu$vehicle";
                } else {
                    routerName = "detection$diagnosis$assembly";
                }
            }
            // In meeting mode the route opens directly. Otherwise the router controller forwards
            // it first, and on success the route named in the returned model is opened, which need
            // not equal the one requested.
            if (RemoteAgency.getInstance().isRemoteMeetingMode()) {
                RouterWrapper.newBuilder(getContext())
                        .setRouterName(routerName)
                        .build()
                        .start();
            } else {
                ((RmiRouterController) ControllerSupportWrapper.getController("routerController")).forward(routerName)
                        .execute((ExecuteConsumer<RouterDataModel>) model -> {
                            // Success flag and message are copied out before clearResult, so the
                            // branch below uses this call's outcome.
                            boolean successful = model.isSuccessful();
                            String message = model.getMessage();

                            model.clearResult();

                            if (successful) {
                                RouterWrapper.newBuilder(getContext())
                                        .setRouterName(model.getRouterName())
                                        .build()
                                        .start();

                            } else {
                                // A failed forward goes to the participant status screen with no
                                // title. That screen does not close activities or dismiss the
                                // notification.
                                showParticipantRemoteStatus(null, message);
                            }
                        });

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every bus subscription this object holds, including the handlers registered in
        // onCreate.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Starting with an unregister lets this method run again without stacking duplicate handlers.
     */
    protected void registerRemoteStatusEvents() {

        BusProvider.getInstance()
                .unregister(this);

        // Acts only while in remote mode or a remote call. It is the only handler here that passes
        // true for re-login, so the status screen can offer signing in again.
        RemoteUpdateStatusEvent.clientDisconnected().register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg updateStatusMsg = new UpdateStatusMsg();
                updateStatusMsg.message = getContext().getResources().getString(R.string.conversation_remote_tips_user_offline_please_retry);
                videoCallLeave();
                onReceiveUpdateStatus(updateStatusMsg, true);
            }
        });

        // Enters remote mode with no precondition and shows the mask.
        RemoteUpdateStatusEvent.expertHanding().register(this, code -> {
            RemoteAgency.getInstance().setRemoteMode(true);
            ShowRemoteMaskEventImpl.getInstance().show();
        });


        RemoteUpdateStatusEvent.expertCanceled().register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg updateStatusMsg = new UpdateStatusMsg();
                // In remote mode the task was under way, so the text says the expert cancelled the
                // task. During a call only, the text says the expert refused the request.
                updateStatusMsg.message = isRemoteMode() ? getContext().getResources().getString(R.string.conversation_remote_tips_expert_user_cancel_task) : getContext().getResources().getString(R.string.conversation_remote_tips_expert_user_refuse_request);
                videoCallLeave();
                onReceiveUpdateStatus(updateStatusMsg);
            }
        });

        RemoteUpdateStatusEvent.expertDisconnected().register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg updateStatusMsg = new UpdateStatusMsg();
                updateStatusMsg.message = getContext().getResources().getString(R.string.conversation_remote_tips_expert_user_offline_please_retry);
                videoCallLeave();
                onReceiveUpdateStatus(updateStatusMsg);
            }
        });

        RemoteUpdateStatusEvent.technicianCanceled().register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg updateStatusMsg = new UpdateStatusMsg();
                // Same choice as for the expert: cancelled task when in remote mode, refused
                // request when only calling.
                updateStatusMsg.message = isRemoteMode() ? getContext().getResources().getString(R.string.conversation_remote_tips_technician_user_cancel_task) : getContext().getResources().getString(R.string.conversation_remote_tips_technician_user_refuse_request);
                videoCallLeave();
                onReceiveUpdateStatus(updateStatusMsg);
            }
        });

        RemoteUpdateStatusEvent.technicianDisconnected().register(this, code -> {
            if (isRemoteMode() || isRemoteCall()) {
                UpdateStatusMsg updateStatusMsg = new UpdateStatusMsg();
                updateStatusMsg.message = getContext().getResources().getString(R.string.conversation_remote_tips_technician_user_offline);
                videoCallLeave();
                onReceiveUpdateStatus(updateStatusMsg);
            }
        });

        RemoteUpdateParticipantStatusEvent.disconnect().register(this, msg -> {
            String title = getContext().getResources().getString(R.string.expert_exit_meeting_title);
            // The username is wrapped in brackets in front of the localized text, for example
            // "[tech01]" followed by the exit message.
            String message = "[" + msg.getUsername() + "]" + getContext().getResources().getString(R.string.expert_exit_meeting_message);
            showParticipantRemoteStatus(title, message);
        });
    }

    @Override
    public void onReceiveAssistantUpdateStatus(UpdateStatusMsg msg) {
        ConversationCode code = ConversationCode.parseCode(msg.getStatus());
        if ((code == ConversationCode.TASK_STATUS_MEETING_EXIT || code == ConversationCode.TASK_STATUS_PARTICIPANT_DISCONNECTED) && !Utils.isTextEmpty(msg.userName) && !"null".equals(msg.userName)) {
            UpdateParticipantStatusMsg updateParticipantStatusMsg = new UpdateParticipantStatusMsg();
            updateParticipantStatusMsg.setCode(code.getCode());
            updateParticipantStatusMsg.setUsername(msg.userName);
            RemoteUpdateParticipantStatusEvent.disconnect().post(updateParticipantStatusMsg);
        } else {
            ExpertUserEntity expert;
            // On an agreed transfer or host replacement, the expert from the message becomes the
            // remote user at once and a toast is shown. The full record is then fetched by user
            // name and replaces it only when data comes back. On failure, or with no data, the
            // message's copy stays.
            if (code == ConversationCode.TASK_STATUS_AGREE_TRANSFER || code == ConversationCode.TASK_STATUS_AGREE_REPLACE_HOST) {
                expert = msg.expertInfo;
                if (expert != null) {
                    Toaster.info(getContext(), getContext().getString(R.string.conversation_remote_tips_task_status_replace_host, expert.getDisplayName()), Toast.LENGTH_LONG)
                            .show();

                    getUserInfoController().$model().setRemoteUserInfo(expert);
                    // 更新专家的信息
                    ServiceApiManager.getInstance()
                            .put(ServiceApiProvider.getInstance()
                                    .clientApiProvider()
                                    .expertAction()
                                    .get(expert.getUserName(), null))
                            .execute(new Callback<ResponseResult<ExpertUserEntity>>() {
                                @Override
                                public void onSuccess(ResponseResult<ExpertUserEntity> result) {
                                    ExpertUserEntity dataResult = result.getData();
                                    if (dataResult != null) {
                                        getUserInfoController()
                                                .$model()
                                                .setRemoteUserInfo(dataResult);
                                    }
                                }

                                @Override
                                public void onFailure(ErrorResult error) {

                                }
                            });
                }
            }

            // Posted for every code reaching this branch, including transfer and replace host
            // after the expert update has started.
            new RemoteUpdateStatusEvent(code).post(code);
        }
    }

    /**
     * Plain status screen with no re-login offer.
     */
    public void onReceiveUpdateStatus(UpdateStatusMsg msg) {
        onReceiveUpdateStatus(msg, false);
    }

    public void onReceiveUpdateStatus(UpdateStatusMsg msg, boolean isNeedReLogin) {
        String title = getContext().getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        if (isNeedReLogin) {
            // Re-login is offered only when the caller asks for it and the client config also
            // allows signing in again after a disconnect.
            boolean signinAgain = BoxClientConfig.getInstance().isDisconnectHasLoginAgain();
            showRemoteStatus(title, msg.message, signinAgain);
        } else {
            showRemoteStatus(title, msg.message);
        }
    }

    /**
     * Saves the device info and then emits TRUE and completes. That happens at once when the info
     * is null or has no ECU or vehicle lists; otherwise it happens inside the matching load
     * callback. Callers start the call only after this emission, so the info is stored before the
     * calling screen opens.
     */
    protected void emitterDeviceInfo(ObservableEmitter<Object> emitter, DeviceInfoEntity deviceInfo) {
        if (deviceInfo != null) {
            // Both controllers are fetched before anything is saved, and they are used below to
            // reset and fill their data models.
            RmiAssistantController assistantController = getAssistantController();
            RmiCarBoxController carBoxController = getCarBoxController();

            PreferenceSettings.getInstance()
                    .saveTargetInfo(deviceInfo);
            // The detection type is reset to NONE first. An empty or unrecognized value leaves it
            // at NONE, and only exact Rewrite or Diagnosis names change it.
            ClientSettingsAgency.save_target_info(DetectionType.NONE);

            String detectionType = deviceInfo.getDetectionType();

            if (!TextUtils.isEmpty(detectionType)) {
                if (DetectionType.Rewrite.name().equals(detectionType)) {
                    ClientSettingsAgency.save_target_info(DetectionType.Rewrite);
                } else if (DetectionType.Diagnosis.name().equals(detectionType)) {
                    ClientSettingsAgency.save_target_info(DetectionType.Diagnosis);
                }
            }
            // 把新数据的结构转换为旧数据的结构
            DiagnoseEcuInfoCompat carBoxCompat =
                    DiagnoseEcuInfoCompatConverter
                            .convertToDiagnoseEcuInfo(deviceInfo);
            // Both the new DeviceInfoEntity and its legacy conversion are stored. The answer
            // handler reads the legacy DiagnoseEcuInfoCompat to pick a route.
            PreferenceSettings.getInstance()
                    .saveTargetInfo(carBoxCompat);

            CarBoxDataModel model = carBoxController.$model();
            model.setSeries(deviceInfo.getVehicleSeries());
            model.setModel(deviceInfo.getVehicleModel());
            // Vehicle and ECU info from an earlier session are cleared, so only the lists loaded
            // below fill them again.
            model.setVehicleInfo(null);
            model.setEcuInfo(null);

            String ecuStyle = deviceInfo.getRequestEcuStyle();
            String ecuConfig = deviceInfo.getRequestEcuConfig();
            // Saved only when both style and config are non-empty. Otherwise any
            // RemoteEcuSytleEntity saved earlier is left as it is.
            if (ecuStyle != null && !Utils.isTextEmpty(ecuStyle)
                    && ecuConfig != null && !Utils.isTextEmpty(ecuConfig)) {
                RemoteEcuSytleEntity remoteEcuSytle = new RemoteEcuSytleEntity();
                remoteEcuSytle.setEcuStyle(ecuStyle);
                remoteEcuSytle.setEcuConfig(ecuConfig);
                PreferenceSettings.getInstance().saveTargetInfo(remoteEcuSytle);
            }
            List<EcuInfoEntity> ecuInfos = deviceInfo.getEcuInfos();
            List<VehicleInfoEntity> vehicleInfos = deviceInfo.getVehicleInfos();
            AssistantDataModel assistantModel = assistantController.$model();
            assistantModel.setVehicleInfos(vehicleInfos);
            assistantModel.setDeviceInfo(deviceInfo);
            assistantModel.setRemoteVersion(null);
            assistantModel.setEcuInfos(ecuInfos);

            // A non-empty ECU list wins and sets Assembly mode. The vehicle list is used only when
            // the ECU list is empty. When both are empty the function mode is not touched here.
            if (!Check.isEmpty(ecuInfos)) {
                ClientSettingsAgency.save_target_info(ClientFunctionMode.Assembly);
                carBoxController.getEcuInfos()
                        .execute((ExecuteConsumer<CarBoxDataModel>) loadedModel -> {
                            emitter.onNext(Boolean.TRUE);
                            emitter.onComplete();
                        });
                // Returning skips the emission at the end, so the emitter fires only from the load
                // callback.
                return;

            } else if (!Check.isEmpty(vehicleInfos)) {
                ClientSettingsAgency.save_target_info(ClientFunctionMode.Vehicle);
                carBoxController.getVehicleInfos()
                        .execute((ExecuteConsumer<CarBoxDataModel>) loadedModel -> {
                            emitter.onNext(Boolean.TRUE);
                            emitter.onComplete();
                        });
                return;
            }
        }
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }

    @Override
    public void onReceiveRemoteRequest(RemoteRequestMsg msg) {

        MutableObservable.create(emitter -> {
                    showNotification(msg.userName);
                    // The peer asking is the call's remote user: the call screen's request and answers go to him.
                    UserInfoEntityImpl requester = new UserInfoEntityImpl();
                    requester.setUserName(msg.userName);
                    requester.setDisplayName(msg.userName);
                    // The client id uses the opposite role. For example, on an Expert client, user
                    // "tech01" becomes "Technician@tech01". Any non-Expert client type gives the
                    // Expert prefix.
                    requester.setClientId((ClientSettingsAgency.INSTANCE.get_client_type() == ClientType.Expert
                            ? ClientType.Technician : ClientType.Expert).name() + "@" + msg.userName);
                    getUserInfoController().$model().setRemoteUserInfo(requester);
                    AssistantDataModel cacheModel = getAssistantController().$model();
                    cacheModel.setShowDetectionBottomBanner(msg.showDetectionBottomBanner);
                    cacheModel.setExtraVIN(msg.vin);

                    setAnswerRouterName(msg.routerName);
                    DeviceInfoEntity deviceInfo = msg.getDeviceInfo();

                    // An empty support value is replaced with NONE's power name before saving. A
                    // null deviceInfo is passed through unchanged.
                    if (deviceInfo != null && Utils.isTextEmpty(deviceInfo.getSupport())) {
                        deviceInfo.setSupport(PowerType.NONE.getPowerName());
                    }

                    emitterDeviceInfo(emitter, deviceInfo);
                })
                .execute(o -> {
                    // startCalling sets the answer route again with the same routerName from the
                    // message.
                    startCalling(msg.isRemoteAVCall(), msg.routerName, msg.taskCode, msg.generalTaskCode);
                }, Throwable::printStackTrace);
    }

    @Override
    public void onReceiveRouterForward(RouterDataModel model) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName(model.getRouterName())
                .build()
                .start();
    }

    @Override
    public void onReceiveTaskTransfer(TaskTransferMsg msg) {
        MutableObservable.create(emitter -> {
                    showNotification(msg.getSenderInfo().getUserName());
                    emitterDeviceInfo(emitter, msg.getDeviceInfo());
                })
                .execute(o -> {
                    startCalling(msg.isRemoteAVCall(), msg.routerName, msg.taskCode, msg.generalTaskCode);
                }, Throwable::printStackTrace);
    }

    /**
     * Stores the answer route and sets the remote-call flag before the calling screen opens. It
     * then builds the remote conversation from the order number and task code.
     */
    protected void startCalling(boolean isRemoteAVCall, String routerName, String taskCode, String generalTaskCode) {
        setAnswerRouterName(routerName);
        RemoteAgency.getInstance().setRemoteCall(true);
        ConversationFactory.ConversationGenerator.obtainRemote()
                .withOrderNumber(generalTaskCode)
                .withTaskCode(taskCode)
                .remote();
        RouterWrapper.newBuilder(getContext())
                .setRouterName("remote$calling")
                .build()
                .start();
    }


    private void showNotification(String userName) {
        NotificationBean bean = new NotificationBean();
        bean.setNoticContentTitle(userName);
        // The static flag is set before showing, and the notification uses the application context
        // rather than the delegate's context.
        NotificManagerUtil.getInstance().setNoticStatic(true);
        NotificManagerUtil.getInstance().showNotification(getContext().getApplicationContext(), bean);
    }

    @Override
    public void onReceiveTaskCancel(TaskCancelMsg msg) {
        String title = getContext().getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        // Shows the reason text carried by the cancel message as the body.
        showRemoteStatus(title, msg.reason);
    }


    @Override
    public void onReceiveTaskFinish(TaskFinishMsg msg) {
        String title = getContext().getResources().getString(R.string.conversation_remote_tips_title_remote_assistance);
        // The message content is not read; a fixed task-finished text is shown.
        showRemoteStatus(title, getContext().getResources().getString(R.string.conversation_remote_tips_expert_user_finish_task));
    }

    @Override
    public void onReceiveTaskInvite(TaskInviteMsg msg) {
        MutableObservable.create(emitter -> {
                    showNotification(msg.getSenderInfo().getUserName());
                    emitterDeviceInfo(emitter, msg.getDeviceInfo());
                })
                .execute(o -> {
                    startCalling(msg.isRemoteAVCall(), msg.routerName, msg.taskCode, msg.generalTaskCode);
                }, Throwable::printStackTrace);
    }


    @Override
    public void onReceiveTaskReplaceHost(TaskReplaceHostMsg msg) {
        MutableObservable.create(emitter -> {
                    emitterDeviceInfo(emitter, msg.getDeviceInfo());
                })
                .execute(o -> {
                    startCalling(msg.isRemoteAVCall(), msg.routerName, msg.taskCode, msg.generalTaskCode);
                }, Throwable::printStackTrace);
    }

    protected void showRemoteStatus(String title, String content) {
        showRemoteStatus(title, content, false);
    }

    /**
     * Posts a remote-control request and an activity-finish event, dismisses the notification,
     * then opens "remote$status" with the title, message and re-login flag as parameters.
     */
    protected void showRemoteStatus(String title, String content, boolean signinAgain) {
        RemoteControlEvent.request().post();
        RemoteActivityFinishEvent.getInstance().post();
        NotificManagerUtil.getInstance().dismissNotic();
        RouterWrapper.newBuilder(getContext())
                .setRouterName("remote$status")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("title", title)
                        .addParam("message", content)
                        .addParam("isNeedReLogin", signinAgain)
                        .build())
                .build()
                .start();
    }

    /**
     * Unlike showRemoteStatus, this posts no events and keeps the notification. The re-login
     * parameter is always false, and the title may be null.
     */
    protected void showParticipantRemoteStatus(String title, String content) {
        RouterWrapper.newBuilder(getContext())
                .setRouterName("remote$participant_status")
                .setParams(RouterWrapper.ParameterBuilder.create()
                        .addParam("title", title)
                        .addParam("message", content)
                        .addParam("isNeedReLogin", false)
                        .build())
                .build()
                .start();
    }

    /**
     * Called before each peer-cancel or peer-disconnect status is shown. It does nothing here;
     * being protected, subclasses can override it.
     */
    protected void videoCallLeave() {

    }
}
