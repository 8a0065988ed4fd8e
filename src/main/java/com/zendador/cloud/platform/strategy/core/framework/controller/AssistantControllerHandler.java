/*
 * Binds assistantController to request and updateStatus: listeners register with MessageHandler
 * under those names, and the Methods classes build outgoing messages for them.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantRequestListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;

public class AssistantControllerHandler {

    public static void registerRequestListener(OnAssistantRequestListener listener) {
        MessageHandler.registerListener("assistantController", "request", listener);
    }

    public static void registerUpdateStatusListener(OnAssistantUpdateStatusListener listener) {
        MessageHandler.registerListener("assistantController", "updateStatus", listener);
    }

    /**
     * Both classes require a payload; neither has a no-argument constructor.
     */
    public interface Methods{
        class UpdateStatusMethod extends BaseControllerMethod {
            /**
             * Carries an AssistantDataModel for updateStatus.
             */
            public UpdateStatusMethod(AssistantDataModel dataModel) {
                super("assistantController", "updateStatus", dataModel);
            }
        }

        class RequestMethod extends BaseControllerMethod {
            /**
             * Carries a RemoteRequestMsg for request, the action registerRequestListener listens
             * on.
             */
            public RequestMethod(RemoteRequestMsg requestMsg) {
                super("assistantController", "request", requestMsg);
            }
        }

    }
}
