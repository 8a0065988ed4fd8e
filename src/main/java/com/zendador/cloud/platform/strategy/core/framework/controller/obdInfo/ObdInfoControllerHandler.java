/*
 * Links listeners and outgoing messages for the "obdInfoController" channel of MessageHandler. The
 * static register methods attach a listener to one of four method names: initEcuList,
 * loadMenuList, switchDevice and loadModule. The matching classes in Methods build
 * BaseControllerMethod messages with the same controller and method strings, so both sides have to
 * use identical strings for a message to reach its listener.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitEcuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadMenuListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadModuleListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSwitchDeviceListener;

public class ObdInfoControllerHandler {

    /**
     * Each register method passes the fixed controller name and one method name to
     * MessageHandler.registerListener.
     */
    public static void registerInitEcuListListener(OnInitEcuListListener listener) {
        MessageHandler.registerListener("obdInfoController", "initEcuList", listener);
    }

    public static void registerLoadMenuListListener(OnLoadMenuListListener listener) {
        MessageHandler.registerListener("obdInfoController", "loadMenuList", listener);
    }

    public static void registerSwitchDeviceListener(OnSwitchDeviceListener listener) {
        MessageHandler.registerListener("obdInfoController", "switchDevice", listener);
    }

    public static void registerLoadModuleListener(OnLoadModuleListener listener) {
        MessageHandler.registerListener("obdInfoController", "loadModule", listener);
    }

    public interface Methods {

        /**
         * InitEcuListMethod and LoadMenuListMethod each have a no-payload constructor and one that
         * attaches a DefaultOBDInfoDataModel.
         */
        class InitEcuListMethod extends BaseControllerMethod {
            public InitEcuListMethod() {
                super("obdInfoController", "initEcuList");
            }

            public InitEcuListMethod(DefaultOBDInfoDataModel data) {
                super("obdInfoController", "initEcuList", data);
            }
        }

        class LoadMenuListMethod extends BaseControllerMethod {
            public LoadMenuListMethod() {
                super("obdInfoController", "loadMenuList");
            }

            public LoadMenuListMethod(DefaultOBDInfoDataModel data) {
                super("obdInfoController", "loadMenuList", data);
            }
        }

        /**
         * Switching devices always carries the full DefaultOBDInfoDataModel; there is no
         * no-payload form.
         */
        class SwitchDeviceMethod extends BaseControllerMethod {
            public SwitchDeviceMethod(DefaultOBDInfoDataModel data) {
                super("obdInfoController", "switchDevice", data);
            }
        }

        /**
         * loadModule is the only message here whose payload is a single OBDInfoMenuInfo instead of
         * the data model.
         */
        class LoadModuleMethod extends BaseControllerMethod {
            public LoadModuleMethod(OBDInfoMenuInfo data) {
                super("obdInfoController", "loadModule", data);
            }
        }
    }
}
