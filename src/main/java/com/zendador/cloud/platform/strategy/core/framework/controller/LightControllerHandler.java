/*
 * Describes the single getLightStatus operation on the lightController channel and registers its
 * listener.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnStatusLightUpdateListener;

public class LightControllerHandler {

    public interface Methods{
        class GetLightStatusMethod extends BaseControllerMethod {
            /**
             * The request always carries a StatusLightDataModel.
             */
            public GetLightStatusMethod(StatusLightDataModel value) {
                super("lightController", "getLightStatus", value);
            }
        }
    }

    /**
     * The listener type is OnStatusLightUpdateListener though the operation is getLightStatus; the
     * shared pair of strings is what links them.
     */
    public static void registerGetLightStatusListener(OnStatusLightUpdateListener listener) {
        MessageHandler.registerListener("lightController", "getLightStatus", listener);
    }

}
