/*
 * Registers listeners for, and builds messages to, the "obdInfoDtcController" channel of
 * MessageHandler. The eight register methods each bind a listener type to one method name. Each of
 * the eight Methods classes sends a BaseControllerMethod with that same controller and method
 * string. Several method names (setClassify, setReadMethod, setLoop, cleanOrReset, read, loadData)
 * also appear under "obdInfoBaseController", and several listener interfaces are shared with that
 * handler, so the controller string alone decides which registration a message reaches.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCleanOrResetListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnInitDtcTypeListeners;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadDtcDataListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnReadDtcListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSelectDtcItemListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetClassifyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetLoopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetReadMethodListener;

public class ObdInfoDtcControllerHandler {

    /**
     * Takes an OnInitDtcTypeListeners, plural, as the listener type for "initDtcType".
     */
    public static void registerInitDtcTypeListener(OnInitDtcTypeListeners listener) {
        MessageHandler.registerListener("obdInfoDtcController", "initDtcType", listener);
    }

    /**
     * Uses the same listener types as ObdInfoBaseControllerHandler; registering here binds the
     * listener only under the DTC controller name.
     */
    public static void registerSetClassifyListener(OnSetClassifyListener listener) {
        MessageHandler.registerListener("obdInfoDtcController", "setClassify", listener);
    }

    public static void registerSetReadMethodListener(OnSetReadMethodListener listener) {
        MessageHandler.registerListener("obdInfoDtcController", "setReadMethod", listener);
    }

    public static void registerSetLoopListener(OnSetLoopListener listener) {
        MessageHandler.registerListener("obdInfoDtcController", "setLoop", listener);
    }

    public static void registerCleanOrResetListener(OnCleanOrResetListener listener) {
        MessageHandler.registerListener("obdInfoDtcController", "cleanOrReset", listener);
    }

    /**
     * The "read" name also exists under the base controller, but here it is bound to
     * OnReadDtcListener instead of OnReadListener.
     */
    public static void registerReadListener(OnReadDtcListener listener) {
        MessageHandler.registerListener("obdInfoDtcController", "read", listener);
    }

    public static void registerSelectDtcItemListener(OnSelectDtcItemListener listener) {
        MessageHandler.registerListener("obdInfoDtcController", "selectDtcItem", listener);
    }

    public static void registerLoadDataListener(OnLoadDtcDataListener listener) {
        MessageHandler.registerListener("obdInfoDtcController", "loadData", listener);
    }

    /**
     * Nested classes here are implicitly public and static, so a message is created as new
     * Methods.ReadMethod(model) without an outer instance.
     */
    public interface Methods{

        /**
         * initDtcType can be sent without a payload or with a DefaultOBDInfoDtcDataModel.
         */
        class InitDtcTypeMethod extends BaseControllerMethod {
            public InitDtcTypeMethod() {
                super("obdInfoDtcController", "initDtcType");
            }

            public InitDtcTypeMethod(DefaultOBDInfoDtcDataModel data) {
                super("obdInfoDtcController", "initDtcType", data);
            }
        }

        class SetClassifyMethod extends BaseControllerMethod {
            public SetClassifyMethod(OBDInfoMsg.Classify data) {
                super("obdInfoDtcController", "setClassify", data);
            }
        }

        /**
         * The payload is named OBDInfoMsg.ReadMethod in full, keeping it apart from the ReadMethod
         * class declared later in this interface.
         */
        class SetReadMethodMethod extends BaseControllerMethod {
            public SetReadMethodMethod(OBDInfoMsg.ReadMethod data) {
                super("obdInfoDtcController", "setReadMethod", data);
            }
        }

        class SetLoopMethod extends BaseControllerMethod {
            public SetLoopMethod(DefaultOBDInfoDtcDataModel data) {
                super("obdInfoDtcController", "setLoop", data);
            }
        }

        /**
         * The payload form accepts any DataModel, matching the base handler's CleanOrResetMethod
         * but with this controller's name.
         */
        class CleanOrResetMethod extends BaseControllerMethod {
            public CleanOrResetMethod() {
                super("obdInfoDtcController", "cleanOrReset");
            }

            public CleanOrResetMethod(DataModel data) {
                super("obdInfoDtcController", "cleanOrReset", data);
            }
        }

        class ReadMethod extends BaseControllerMethod {
            public ReadMethod(DefaultOBDInfoDtcDataModel data) {
                super("obdInfoDtcController", "read", data);
            }
        }

        /**
         * Selecting a DTC item sends the whole DefaultOBDInfoDtcDataModel rather than a single
         * item.
         */
        class SelectDtcItemMethod extends BaseControllerMethod {
            public SelectDtcItemMethod(DefaultOBDInfoDtcDataModel data) {
                super("obdInfoDtcController", "selectDtcItem", data);
            }
        }

        /**
         * The no-argument constructor sends "loadData" with no payload; the other attaches the DTC
         * data model.
         */
        class LoadDataMethod extends BaseControllerMethod {
            public LoadDataMethod() {
                super("obdInfoDtcController", "loadData");
            }

            public LoadDataMethod(DefaultOBDInfoDtcDataModel data) {
                super("obdInfoDtcController", "loadData", data);
            }
        }
    }
}
