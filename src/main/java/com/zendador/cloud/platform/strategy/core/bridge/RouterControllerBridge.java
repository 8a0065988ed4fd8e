package com.zendador.cloud.platform.strategy.core.bridge;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * Forwards to the detection pages through the registered router controller, which also tells the
 * remote peer in a remote session.
 */
public final class RouterControllerBridge {
    private static final RouterControllerBridge INSTANCE = new RouterControllerBridge();

    private RouterControllerBridge() {
    }

    public static RouterControllerBridge getInstance() {
        return INSTANCE;
    }

    public static RmiRouterController router() {
        return (RmiRouterController) ControllerSupportWrapper.getController(RmiRouterController.ControllerName);
    }

    public DataModelObservable<RouterDataModel> forward_detection_diagnosis() {
        return router().forward(RouterNameHelper.get_detection_diagnosis());
    }

    public DataModelObservable<RouterDataModel> forward_detection_rewrite() {
        return router().forward(RouterNameHelper.get_detection_rewrite());
    }

    public DataModelObservable<RouterDataModel> forward_detection_oneKey() {
        return router().forward("detection$one_key");
    }

    public DataModelObservable<RouterDataModel> forward_detection_menu() {
        return router().forward(RouterNameHelper.get_detection_menu());
    }

    /** Router names that depend on the client function mode (vehicle or assembly). */
    public static final class RouterNameHelper {
        private RouterNameHelper() {
        }

        private static String mode() {
            return ClientSettingsAgency.INSTANCE.get_client_function_mode() == ClientFunctionMode.Assembly
                    ? "assembly" : "vehicle";
        }

        public static String get_detection_diagnosis() {
            return "detection$diagnosis$" + mode();
        }

        public static String get_detection_rewrite() {
            return "detection$rewrite$" + mode();
        }

        public static String get_detection_menu() {
            return "detection$menu$" + mode();
        }

        /** The page the expert opens when a remote session starts. */
        public static String get_remote_default_page() {
            return get_detection_diagnosis();
        }
    }
}
