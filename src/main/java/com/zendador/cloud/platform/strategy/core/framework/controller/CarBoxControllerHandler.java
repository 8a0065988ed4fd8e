/*
 * Names three car box operations on the carBoxController channel as message objects and lets
 * callers attach a typed listener to each. Every nested method class and its register method pass
 * the same controller string and the same operation string. Renaming either string therefore means
 * changing both places, or the pair no longer lines up.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxConnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxDisconnectEcuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCarBoxDisconnectListener;

public class CarBoxControllerHandler {

    /**
     * Groups the message types. Nested classes in an interface are implicitly public and static,
     * so callers write new Methods.ConnectEcuMethod(model) without an outer instance.
     */
    public interface Methods{
        /**
         * Only connecting carries a payload: the CarBoxDataModel handed to the base constructor.
         */
        class ConnectEcuMethod extends BaseControllerMethod {
            public ConnectEcuMethod(CarBoxDataModel value) {
                super("carBoxController", "connectEcu", value);
            }
        }

        class DisconnectEcuMethod extends BaseControllerMethod {
            /**
             * Takes no payload, so it uses the two-argument base constructor, as DisconnectMethod
             * does.
             */
            public DisconnectEcuMethod() {
                super("carBoxController", "disconnectEcu");
            }
        }

        class DisconnectMethod extends BaseControllerMethod {
            public DisconnectMethod() {
                super("carBoxController", "disconnect");
            }
        }
    }

    public static void registerConnectEcuListener(OnCarBoxConnectEcuListener listener) {
        MessageHandler.registerListener("carBoxController", "connectEcu", listener);
    }

    public static void registerDisconnectEcuListener(OnCarBoxDisconnectEcuListener listener) {
        MessageHandler.registerListener("carBoxController", "disconnectEcu", listener);
    }

    public static void registerDisconnectListener(OnCarBoxDisconnectListener listener) {
        MessageHandler.registerListener("carBoxController", "disconnect", listener);
    }



}
