/*
 * Describes two menu operations on the menuController channel, forwardMenu and forwardMenuItem,
 * and registers generic listeners for them. Each message class and its register method share the
 * same controller and operation strings.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

public class MenuControllerHandler {

    public interface Methods{

        class ForwardMenuItemMethod extends BaseControllerMethod {
            /**
             * A menu item can be forwarded by a bare code string or by a full MenuInfoDataModel.
             * Both go out under forwardMenuItem, so the payload type differs between the two
             * forms.
             */
            public ForwardMenuItemMethod(String code) {
                super("menuController", "forwardMenuItem", code);
            }
            public ForwardMenuItemMethod(MenuInfoDataModel value) {
                super("menuController", "forwardMenuItem", value);
            }
        }

        class ForwardMenuMethod  extends BaseControllerMethod {
            /**
             * Forwarding a menu may be sent empty or with a MenuInfoDataModel.
             */
            public ForwardMenuMethod() {
                super("menuController", "forwardMenu");
            }
            public ForwardMenuMethod(MenuInfoDataModel value) {
                super("menuController", "forwardMenu", value);
            }
        }
    }

    /**
     * Both registrations accept any OnMessageListener, so the operation string alone ties each one
     * to its message class.
     */
    public static void registerForwardMenuListener(OnMessageListener listener) {
        MessageHandler.registerListener("menuController", "forwardMenu", listener);
    }
    public static void registerForwardMenuItemListener(OnMessageListener listener) {
        MessageHandler.registerListener("menuController", "forwardMenuItem", listener);
    }
}
