/*
 * Pairs the taskReplaceHostController replaceHost action with its listener. ReplaceHostMethod
 * carries a TaskReplaceHostMsg to BaseControllerMethod, and registerReplaceHostListener gives
 * MessageHandler an OnTaskReplaceHostListener under the same camel-case controller and action
 * strings. A change to either literal has to be made in both places.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskReplaceHostListener;

public class TaskReplaceHostControllerHandler {

    public interface Methods {
        class ReplaceHostMethod extends BaseControllerMethod {
            public ReplaceHostMethod(TaskReplaceHostMsg taskReplaceHostMsg) {
                super("taskReplaceHostController", "replaceHost", taskReplaceHostMsg);
            }
        }
    }

    public static void registerReplaceHostListener(OnTaskReplaceHostListener replaceHostListener) {
        MessageHandler.registerListener("taskReplaceHostController", "replaceHost", replaceHostListener);
    }

}
