/*
 * Connects the one-key diagnose screen's three actions to the remote message bridge using plain
 * strings. The nested method classes build outgoing calls from the controller name
 * "oneKeyDiagnoseController", an action name and, where one is given, an OneKeyDiagnoseDataModel.
 * The static register methods hand a listener to MessageHandler under the same two strings. These
 * literals are the only link between sender and listener, so renaming an action means changing
 * both its method class and its register method.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectAssemblyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnOneKeyDiagnoseSelectItemListener;

public class OneKeyDiagnoseControllerHandler {

    /**
     * Classes nested in an interface are implicitly public and static, so they are built as new
     * Methods.ReadVehicleDtcInfoMethod() with no outer instance.
     */
    public interface Methods {

        class SelectVehicleDtcItemMethod extends BaseControllerMethod {

            public SelectVehicleDtcItemMethod(OneKeyDiagnoseDataModel model) {
                super("oneKeyDiagnoseController", "selectVehicleDtcItem", model);
            }
        }

        class SelectAssemblyStyleMethod extends BaseControllerMethod {

            public SelectAssemblyStyleMethod(OneKeyDiagnoseDataModel model) {
                super("oneKeyDiagnoseController", "selectAssemblyStyle", model);
            }
        }

        class ReadVehicleDtcInfoMethod extends BaseControllerMethod {

            /**
             * Passes only the controller and action names to the base class; the overload below
             * also passes the model.
             */
            public ReadVehicleDtcInfoMethod() {
                super("oneKeyDiagnoseController", "readVehicleDtcInfo");
            }

            public ReadVehicleDtcInfoMethod(OneKeyDiagnoseDataModel model) {
                super("oneKeyDiagnoseController", "readVehicleDtcInfo", model);
            }
        }
    }

    public static void registerReadVehicleDtcInfoListener(OnOneKeyDiagnoseReadListener readListener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", "readVehicleDtcInfo", readListener);
    }

    public static void registerSelectAssemblyStyleListener(OnOneKeyDiagnoseSelectAssemblyListener selectAssemblyListener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", "selectAssemblyStyle", selectAssemblyListener);
    }

    public static void registerSelectVehicleDtcItemListener(OnOneKeyDiagnoseSelectItemListener selectItemListener) {
        MessageHandler.registerListener("oneKeyDiagnoseController", "selectVehicleDtcItem", selectItemListener);
    }
}
