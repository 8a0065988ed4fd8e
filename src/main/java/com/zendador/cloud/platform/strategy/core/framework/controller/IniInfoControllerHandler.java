/*
 * Describes reading and writing ini info on the iniInfoController channel and registers a typed
 * listener for each of the two operations.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnIniInfoWriteListener;

public class IniInfoControllerHandler {

    public interface Methods {
        class ReadIniInfoMethod extends BaseControllerMethod {
            /**
             * Both read and write requests require an IniInfoDataModel; neither class has an empty
             * constructor.
             */
            public ReadIniInfoMethod(IniInfoDataModel value) {
                super("iniInfoController", "readIniInfo", value);
            }
        }

        class WriteIniInfoMethod extends BaseControllerMethod {
            public WriteIniInfoMethod(IniInfoDataModel value) {
                super("iniInfoController", "writeIniInfo", value);
            }
        }
    }

    /**
     * Read and write each have their own listener type. Each is keyed by the readIniInfo or
     * writeIniInfo string its message class sends, so those strings must change together.
     */
    public static void registerReadIniInfoListener(OnIniInfoReadListener listener) {
        MessageHandler.registerListener("iniInfoController", "readIniInfo", listener);
    }

    public static void registerWriteIniInfoListener(OnIniInfoWriteListener listener) {
        MessageHandler.registerListener("iniInfoController", "writeIniInfo", listener);
    }

}
