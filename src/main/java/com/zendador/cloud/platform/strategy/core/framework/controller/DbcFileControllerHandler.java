/*
 * Describes the single open operation on the dbcFileController channel and registers its listener,
 * an OnCanBusSelectDbcFileListener.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSelectDbcFileListener;

public class DbcFileControllerHandler {

    public interface Methods{
        class OpenMethod extends BaseControllerMethod {
            /**
             * Two overloads let the open request carry either a CanBusMsg.SelectDbcFile or a
             * CanBusDataModel. Both are sent under the same open operation name, so the operation
             * alone does not say which payload type was used.
             */
            public OpenMethod(CanBusMsg.SelectDbcFile value) {
                super("dbcFileController", "open", value);
            }
            public OpenMethod(CanBusDataModel value) {
                super("dbcFileController", "open", value);
            }
        }
    }

    public static void registerOpenListener(OnCanBusSelectDbcFileListener listener) {
        MessageHandler.registerListener("dbcFileController", "open", listener);
    }

}
