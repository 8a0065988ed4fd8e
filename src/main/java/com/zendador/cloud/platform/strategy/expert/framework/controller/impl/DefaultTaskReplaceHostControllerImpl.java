/*
 * Builds a remote-assistance request that hands the host role to an expert user, then reports the
 * reply through this controller's TaskReplaceHostDataModel. Inside the lambda given to
 * DataModelObservable.put, replaceHost loads device info via the assistant controller. It fills a
 * TaskReplaceHostMsg with the receiver, the conversation's task codes, the router name and the
 * car-box vehicle data, and sends it wrapped as a ReplaceHostMethod. Unlike the invite flow, this
 * message is not given a remote AV call.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskReplaceHostController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskReplaceHostControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskReplaceHostDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.cloud.platform.strategy.expert.R;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

@Controller(name = "taskReplaceHostController")
@RequiresDataModel(TaskReplaceHostDataModel.class)
public class DefaultTaskReplaceHostControllerImpl extends AbstractController<TaskReplaceHostDataModel> implements RmiTaskReplaceHostController {

    /*Controller*/
    RmiAssistantController assistantController;
    /**
     * Neither controller is injected here: the fields stay null until the matching getter below
     * resolves them.
     */
    RmiCarBoxController rmiCarBoxController;

    /**
     * Resolves the controller named assistantController through ControllerSupportWrapper on first
     * use and keeps it; a null result leaves the field null, so the next call looks it up again.
     */
    public RmiAssistantController getAssistantController() {
        if (this.assistantController == null) {
            this.assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        }
        return this.assistantController;
    }

    /**
     * Resolves and caches the controller named carBoxController in the same way.
     */
    public RmiCarBoxController getCarBoxController() {
        if (rmiCarBoxController == null) {
            rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return this.rmiCarBoxController;
    }

    @Override
    public DataModelObservable<TaskReplaceHostDataModel> replaceHost(ExpertUserEntity user) {
        return DataModelObservable.put(subscriber -> {
            RmiAssistantController assistantController = getAssistantController();
            // The device info is read only after loadDeviceInfo has been executed, so this order
            // must be kept if the two calls are moved.
            assistantController.loadDeviceInfo().execute();
            DeviceInfoEntity deviceInfo = assistantController.$model().getDeviceInfo();

            //远程协助请求
            Conversation conversation = ConversationFactory.ConversationGenerator.obtainRemote().get();
            TaskReplaceHostMsg taskMsg = new TaskReplaceHostMsg();
            taskMsg.reason = "invite";
            taskMsg.receiver = user.getClientId();
            // The same client id is stored on the message and the conversation, and taskCode and
            // generalTaskCode then come from that conversation, so message and conversation agree
            // on receiver and codes.
            conversation.setReceiver(taskMsg.receiver);
            taskMsg.taskCode = conversation.getTaskCode();
            taskMsg.generalTaskCode = conversation.getOrderNumber();

            BaseRemoteClientWrapper remoteClientWrapper = BoxClientConfig.getInstance().getRemoteClientWrapper();
            // routerName is filled only when the configured wrapper is a
            // DefaultRemoteClientDelegate; otherwise this code does not set it.
            if(remoteClientWrapper instanceof DefaultRemoteClientDelegate){
                taskMsg.routerName = ((DefaultRemoteClientDelegate)remoteClientWrapper).getAnswerRouterName();
            }

            CarBoxDataModel carBoxModel = getCarBoxController().$model();
            String series = carBoxModel.getSeries();
            String model = carBoxModel.getModel();

            deviceInfo.setVehicleSeries(series);
            deviceInfo.setVehicleModel(model);
            // When series or model is null, both are still copied to the device info but no info
            // list is set. With both present, the mode picks the target: Vehicle fills
            // vehicleInfos, Assembly fills ecuInfos, any other mode fills neither. For example,
            // Assembly mode with a non-List node value sets ecuInfos to a new empty ArrayList.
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

            RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator.create(new TaskReplaceHostControllerHandler.Methods.ReplaceHostMethod(taskMsg)).get();
            // onSuccessMessage is the only callback overridden; anything else the reply brings is
            // handled by ResponseMessageCallback with this subscriber.
            conversation.send(remoteMessage, new ResponseMessageCallback(subscriber) {
                @Override
                public void onSuccessMessage(RemoteMessage message) {
                    $model().setSuccessful(true);
                    $model().setMessage(getContext().getString(R.string.conversation_remote_tips_invite_successful));
                    $model().setMessageType(DataModel.MessageType.Toast);
                    // The same success text and toast type as the invite flow are written to the
                    // model before it is pushed to the subscriber.
                    subscriber.onNext($model());
                }
            }, 90000);
        });
    }

}
