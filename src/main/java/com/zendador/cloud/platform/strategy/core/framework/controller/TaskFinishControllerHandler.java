/*
 * Pairs the taskFinishController finish action with its listener. FinishMethod carries a
 * TaskFinishMsg to BaseControllerMethod, and registerFinishListener hands an OnTaskFinishListener
 * to MessageHandler under the same controller and action strings, so both literals must change
 * together.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskFinishListener;

public class TaskFinishControllerHandler {

    public interface Methods {
        class FinishMethod extends BaseControllerMethod {
            public FinishMethod(TaskFinishMsg taskFinishMsg) {
                super("taskFinishController", "finish", taskFinishMsg);
            }
        }
    }

    public static void registerFinishListener(OnTaskFinishListener finishListener) {
        MessageHandler.registerListener("taskFinishController", "finish", finishListener);
    }

}
