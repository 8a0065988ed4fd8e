/*
 * Links the product basic-info read action to the message bridge. It takes the controller name
 * from RmiBasicInfoController.ControllerName rather than a literal, so the sending method and the
 * listener registration both follow that constant, currently "productBasicInfoController".
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnBasicInfoReadListener;

public class ProductBasicInfoControllerHandler {

    public interface Methods {

        class ReadBasicInfoMethod extends BaseControllerMethod {

            public ReadBasicInfoMethod() {
                super(RmiBasicInfoController.ControllerName, "readBasicInfo");
            }

            public ReadBasicInfoMethod(BasicInfoDataModel model) {
                super(RmiBasicInfoController.ControllerName, "readBasicInfo", model);
            }
        }

    }

    /**
     * Pairs with ReadBasicInfoMethod through the shared constant and the "readBasicInfo" action
     * string.
     */
    public static void registerReadBasicInfoListener(OnBasicInfoReadListener readBasicInfoListener) {
        MessageHandler.registerListener(RmiBasicInfoController.ControllerName, "readBasicInfo", readBasicInfoListener);
    }
}
