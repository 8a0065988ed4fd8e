/*
 * Describes login and logout on the loginController channel, both carrying a LoginInfoMsg, and
 * registers listeners for the two operations.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;

public class LoginControllerHandler {

    public interface Methods{
        class LoginMethod extends BaseControllerMethod {
            /**
             * Unlike most handlers, the payload is a message entity, LoginInfoMsg, rather than a
             * data model, and it is required for both login and logout.
             */
            public LoginMethod(LoginInfoMsg value) {
                super("loginController", "login", value);
            }
        }

        class LogoutMethod extends BaseControllerMethod {
            public LogoutMethod(LoginInfoMsg value) {
                super("loginController", "logout", value);
            }
        }
    }

    /**
     * Listeners are plain OnMessageListener instances, so only the login and logout strings decide
     * which operation each one is filed under.
     */
    public static void registerLoginListener(OnMessageListener listener) {
        MessageHandler.registerListener("loginController", "login", listener);
    }
    public static void registerLogoutListener(OnMessageListener listener) {
        MessageHandler.registerListener("loginController", "logout", listener);
    }
}
