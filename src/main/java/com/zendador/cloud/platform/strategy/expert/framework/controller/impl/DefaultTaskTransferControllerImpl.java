/*
 * Transfers a remote-assistance task to another expert user and signals success through a
 * TaskInfoDataModel. The transfer method does its work in the lambda passed to
 * DataModelObservable.put. It loads device info through the assistant controller, then fills a
 * TaskTransferMsg with the remote AV call, a transfer reason, the receiver, the conversation's
 * task codes, the router name and the car-box series and model. The message is built with
 * RemoteMessageFactory and sent over the conversation obtained from ConversationFactory.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DeviceInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskTransferController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskTransferControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.DefaultRemoteClientDelegate;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

@Controller(name = "taskTransferController")
@RequiresDataModel(TaskInfoDataModel.class)
public class DefaultTaskTransferControllerImpl extends DefaultController<TaskInfoDataModel> implements RmiTaskTransferController {

    /*Controller*/
    private RmiAssistantController assistantController;
    /**
     * Private and null at first; subclasses reach these controllers through the protected getters
     * below.
     */
    private RmiCarBoxController rmiCarBoxController;

    /**
     * Fetches the controller named assistantController on the first call and stores it for later
     * calls; while the lookup returns null, every call repeats it.
     */
    protected RmiAssistantController getAssistantController() {
        if (assistantController == null) {
            assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        }
        return this.assistantController;
    }

    /**
     * Lazy lookup of the controller named carBoxController, cached the same way.
     */
    protected RmiCarBoxController getCarBoxController() {
        if (rmiCarBoxController == null) {
            rmiCarBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");
        }
        return this.rmiCarBoxController;
    }

    @Override
    public DataModelObservable<TaskInfoDataModel> transfer(ExpertUserEntity user) {
        return DataModelObservable.put(subscriber -> {
            RmiAssistantController assistantController = getAssistantController();
            // Executing loadDeviceInfo comes before reading the device info, so the message gets
            // the model's state as it stands after that call.
            assistantController.loadDeviceInfo().execute();
            DeviceInfoEntity deviceInfo = assistantController.$model().getDeviceInfo();

            //转移远程协助
            Conversation conversation = ConversationFactory.ConversationGenerator.obtainRemote().get();
            TaskTransferMsg taskMsg = new TaskTransferMsg();
            taskMsg.setRemoteAVCall(RemoteAgency.getInstance().getRemoteAVCall());
            taskMsg.reason = "transfer";
            taskMsg.receiver = user.getClientId();
            // The receiver is set on the conversation too, and both task codes are then read from
            // that conversation, tying the transfer message to it.
            conversation.setReceiver(taskMsg.receiver);
            taskMsg.taskCode = conversation.getTaskCode();
            taskMsg.generalTaskCode = conversation.getOrderNumber();

            BaseRemoteClientWrapper remoteClientWrapper = BoxClientConfig.getInstance().getRemoteClientWrapper();
            // An answer router name is available only from a DefaultRemoteClientDelegate; for
            // other wrapper types routerName is not assigned here.
            if(remoteClientWrapper instanceof DefaultRemoteClientDelegate){
                taskMsg.routerName = ((DefaultRemoteClientDelegate)remoteClientWrapper).getAnswerRouterName();
            }

            CarBoxDataModel carBoxModel = getCarBoxController().$model();
            String series = carBoxModel.getSeries();
            String model = carBoxModel.getModel();

            deviceInfo.setVehicleSeries(series);
            deviceInfo.setVehicleModel(model);
            // The series and model fields are set even when one is null, but the node value is
            // looked up only when both exist. For example, in Vehicle mode with a List node value,
            // that list becomes vehicleInfos; a non-List value gives an empty ArrayList. Modes
            // other than Vehicle and Assembly leave both lists as they were.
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

            RemoteMessage remoteMessage = RemoteMessageFactory.createRemoteMessage(new TaskTransferControllerHandler.Methods.TransferMethod(taskMsg));
            // Only a successful reply is handled in this override; other results go through
            // ResponseMessageCallback holding the same subscriber.
            conversation.send(remoteMessage, new ResponseMessageCallback(subscriber) {
                @Override
                public void onSuccessMessage(RemoteMessage message) {
                    $model().setSuccessful(true);
                    // Only the success flag is set before emitting; unlike the invite flow, no
                    // message text or message type is written to the model.
                    subscriber.onNext($model());
                }
            }, 90000);
        });
    }

}
