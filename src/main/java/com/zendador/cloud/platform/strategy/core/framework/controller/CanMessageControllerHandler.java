/*
 * Binds canMessageController to sendCanMessage and stopSending: both register methods take a plain
 * OnMessageListener, and the Methods classes build matching BaseControllerMethod messages.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;

public class CanMessageControllerHandler {

    /**
     * Listeners are stored under canMessageController plus the action string; keep these literals
     * equal to the ones in Methods.
     */
    public static void registerSendCanMessageListener(OnMessageListener listener) {
        MessageHandler.registerListener("canMessageController", "sendCanMessage", listener);
    }

    public static void registerStopSendingListener(OnMessageListener listener) {
        MessageHandler.registerListener("canMessageController", "stopSending", listener);
    }

    public interface Methods{
        /**
         * stopSending may be sent with no payload or with any DataModel.
         */
        class StopSendingMethod extends BaseControllerMethod {
            public StopSendingMethod() {
                super("canMessageController", "stopSending");
            }
            public StopSendingMethod(DataModel dataModel) {
                super("canMessageController", "stopSending", dataModel);
            }
        }

        class SendCanMessageMethod extends BaseControllerMethod {
            /**
             * sendCanMessage needs a payload: a CanBusMsg.SendCanMessage or a DataModel.
             */
            public SendCanMessageMethod(CanBusMsg.SendCanMessage controllerMessage) {
                super("canMessageController", "sendCanMessage", controllerMessage);
            }
            public SendCanMessageMethod(DataModel dataModel) {
                super("canMessageController", "sendCanMessage", dataModel);
            }
        }
    }
}
