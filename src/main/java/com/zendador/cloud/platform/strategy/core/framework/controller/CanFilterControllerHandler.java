/*
 * Binds canFilterController to one action, setActive: registerSetActiveListener adds the listener
 * to MessageHandler under that pair, and SetActiveMethod builds a message with the same strings.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSetFilterActiveListener;

public class CanFilterControllerHandler {

    public static void registerSetActiveListener(OnCanBusSetFilterActiveListener listener) {
        MessageHandler.registerListener("canFilterController", "setActive", listener);
    }

    public interface Methods{
        /**
         * The payload is either a CanBusMsg.SetFilterActive or any DataModel; there is no empty
         * form.
         */
        class SetActiveMethod extends BaseControllerMethod {
            public SetActiveMethod(CanBusMsg.SetFilterActive controllerMessage) {
                super("canFilterController", "setActive", controllerMessage);
            }
            public SetActiveMethod(DataModel dataModel) {
                super("canFilterController", "setActive", dataModel);
            }
        }

    }
}
