/*
 * Links the taskTransferController channel to its message type and listeners. TransferMethod
 * carries a TaskTransferMsg under the transfer action. The two register methods pass listeners to
 * MessageHandler, each keyed by the controller string and one action string.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskTransferListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskTransferUpdateListener;

public class TaskTransferControllerHandler {

    public interface Methods {
        class TransferMethod extends BaseControllerMethod {
            public TransferMethod(TaskTransferMsg msg) {
                super("taskTransferController", "transfer", msg);
            }
        }
    }

    public static void registerTransferListener(OnTaskTransferListener transferListener) {
        MessageHandler.registerListener("taskTransferController", "transfer", transferListener);
    }

    /**
     * The updateCuser action has a listener hook here but no method class in Methods, so its key
     * string only needs to match the sender of that message.
     */
    public static void registerUpdateCuserListener(OnTaskTransferUpdateListener updateListener) {
        MessageHandler.registerListener("taskTransferController", "updateCuser", updateListener);
    }
}
