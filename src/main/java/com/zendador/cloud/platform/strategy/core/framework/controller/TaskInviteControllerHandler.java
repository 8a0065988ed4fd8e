/*
 * Pairs the taskInviteController invite action with its listener. InviteMethod carries a
 * TaskInviteMsg to BaseControllerMethod, and registerInviteListener hands an OnTaskInviteListener
 * to MessageHandler under the same controller and action strings, so both literals must change
 * together.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskInviteListener;

public class TaskInviteControllerHandler {

    public interface Methods {
        class InviteMethod extends BaseControllerMethod {
            public InviteMethod(TaskInviteMsg taskInviteMsg) {
                super("taskInviteController", "invite", taskInviteMsg);
            }
        }
    }

    public static void registerInviteListener(OnTaskInviteListener inviteListener) {
        MessageHandler.registerListener("taskInviteController", "invite", inviteListener);
    }

}
