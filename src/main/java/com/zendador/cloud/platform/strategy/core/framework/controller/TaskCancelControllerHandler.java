/*
 * Pairs the taskCancelController cancel action with its listener. CancelMethod wraps a
 * TaskCancelMsg as the payload, and registerCancelListener gives MessageHandler an
 * OnTaskCancelListener under the same controller and action strings, which must stay identical in
 * both places.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskCancelListener;

public class TaskCancelControllerHandler {

    public interface Methods {
        class CancelMethod extends BaseControllerMethod {
            public CancelMethod(TaskCancelMsg taskCancelMsg) {
                super("taskCancelController", "cancel", taskCancelMsg);
            }
        }
    }

    public static void registerCancelListener(OnTaskCancelListener cancelListener) {
        MessageHandler.registerListener("taskCancelController", "cancel", cancelListener);
    }

}
