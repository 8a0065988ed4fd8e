/*
 * Asks an expert user to join a remote-assistance task and reports the outcome through this
 * controller's TaskInviteDataModel. All work runs inside the lambda handed to
 * DataModelObservable.put. It loads device info through the assistant controller and builds a
 * TaskInviteMsg from the conversation, the user's client id and the car-box controller's series
 * and model. It then sends the message as an InviteMethod remote message. Both helper controllers
 * are looked up by name and cached in fields on first use.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskInviteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskInviteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

@Controller(name = "taskInviteController")
@RequiresDataModel(TaskInviteDataModel.class)
public class DefaultTaskInviteControllerImpl extends AbstractController<TaskInviteDataModel> implements RmiTaskInviteController {

    /*Controller*/
    RmiAssistantController assistantController;
    /**
     * Both fields start null and are filled by the getters below, so code should go through the
     * getters rather than read the fields.
     */
    RmiCarBoxController rmiCarBoxController;

    /**
     * Looks up the controller registered as assistantController on the first call and caches it;
     * if the lookup yields null, it is tried again on the next call.
     */
    public RmiAssistantController getAssistantController() {
        if (this.assistantController == null) {
            this.assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        }
        return this.assistantController;
    }

    /**
     * Same lazy lookup and caching for the controller registered as carBoxController.
     */
    public RmiCarBoxController getCarBoxController() {
        if (rmiCarBoxController == null) {
            rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return this.rmiCarBoxController;
    }

    @Override
    public DataModelObservable<TaskInviteDataModel> invite(ExpertUserEntity user) {
        return DataModelObservable.put(subscriber -> {
            //  初始化DeviceInfo,导入诊断连接时必要的参数设置.
            RmiAssistantController assistantController = getAssistantController();
            // The load is executed before getDeviceInfo is read, so the message carries the device
            // info as the assistant model holds it after this call.
            assistantController.loadDeviceInfo().execute();
            DeviceInfoEntity deviceInfo = assistantController.$model().getDeviceInfo();

            //远程协助请求
            Conversation conversation = ConversationFactory.ConversationGenerator.obtainRemote().get();
            TaskInviteMsg taskMsg = new TaskInviteMsg();
            taskMsg.setRemoteAVCall(RemoteAgency.getInstance().getRemoteAVCall());
            taskMsg.reason = "invite";
            taskMsg.receiver = user.getClientId();
            // The expert's client id becomes the receiver of both the message and the
            // conversation, and the two task codes below are taken from that same conversation.
            conversation.setReceiver(taskMsg.receiver);
            taskMsg.taskCode = conversation.getTaskCode();
            taskMsg.generalTaskCode = conversation.getOrderNumber();

            BaseRemoteClientWrapper remoteClientWrapper = BoxClientConfig.getInstance().getRemoteClientWrapper();
            // Only a DefaultRemoteClientDelegate supplies an answer router name; with any other
            // wrapper this code leaves routerName untouched.
            if(remoteClientWrapper instanceof DefaultRemoteClientDelegate){
                taskMsg.routerName = ((DefaultRemoteClientDelegate)remoteClientWrapper).getAnswerRouterName();
            }

            CarBoxDataModel carBoxModel = getCarBoxController().$model();
            String series = carBoxModel.getSeries();
            String model = carBoxModel.getModel();

            deviceInfo.setVehicleSeries(series);
            deviceInfo.setVehicleModel(model);
            // Series and model are written to the device info even when null, but the node lookup
            // runs only when both are present. Example: in Vehicle mode, if the node value is a
            // List of two entries, vehicleInfos gets that list and ecuInfos is not touched. A
            // value that is not a List, null included, becomes an empty ArrayList. A mode other
            // than Vehicle or Assembly sets neither list.
            if (series != null && model != null) {
                ClientFunctionMode clientFunctionMode = ClientSettingsAgency.INSTANCE.get_client_function_mode();
                Object data = carBoxModel.getSelectNode().getDefaultNode(series).getDefaultNode(model).getValue();
                if (clientFunctionMode == ClientFunctionMode.Vehicle) {
                    deviceInfo.setVehicleInfos(data instanceof List ? (List)data : new ArrayList<>());
                }else if (clientFunctionMode == ClientFunctionMode.Assembly) {
                    deviceInfo.setEcuInfos(data instanceof List ? (List)data : new ArrayList<>());
                }
            }
            taskMsg.setDeviceInfo(deviceInfo);

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TaskInviteControllerHandler.Methods.InviteMethod(taskMsg)).get();
            // Only the success reply is overridden here; other outcomes are left to
            // ResponseMessageCallback, which is given the same subscriber.
            conversation.send(remoteMessage, new ResponseMessageCallback(subscriber) {
                @Override
                public void onSuccessMessage(RemoteMessage message) {
                    $model().setSuccessful(true);
                    $model().setMessage(getContext().getString(R.string.conversation_remote_tips_invite_successful));
                    $model().setMessageType(DataModel.MessageType.Toast);
                    // The controller's own model is emitted after its success flag, the localized
                    // invite-successful text and the toast type are set on it.
                    subscriber.onNext($model());
                }
            }, 90000);
        });
    }
}
