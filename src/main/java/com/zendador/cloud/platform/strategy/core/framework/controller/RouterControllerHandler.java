/*
 * Defines the message types and listener hooks for the routerController forward and finish
 * actions. Each Methods class passes the controller name, its action name and an optional
 * RouterDataModel to BaseControllerMethod. Each register method hands a listener to MessageHandler
 * under the same pair of strings, so renaming an action means changing both places.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;

public class RouterControllerHandler {

    public interface Methods {
        class ForwardMethod extends BaseControllerMethod {
            public ForwardMethod(RouterDataModel dataModel) {
                super("routerController", "forward", dataModel);
            }
        }

        class FinishMethod extends BaseControllerMethod {
            public FinishMethod(RouterDataModel dataModel) {
                super("routerController", "finish", dataModel);
            }

            /**
             * Finish with no data model: this uses the two-argument super constructor, so no
             * payload is attached to the message.
             */
            public FinishMethod() {
                super("routerController", "finish");
            }

        }
    }

    public static void registerForwardListener(OnRouterForwardListener forwardListener) {
        MessageHandler.registerListener("routerController", "forward", forwardListener);
    }

    public static void registerFinishListener(OnRouterFinishListener finishListener) {
        MessageHandler.registerListener("routerController", "finish", finishListener);
    }

}
