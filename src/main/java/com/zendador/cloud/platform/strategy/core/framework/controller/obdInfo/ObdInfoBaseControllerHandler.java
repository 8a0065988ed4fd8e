/*
 * Wires the "obdInfoBaseController" channel of MessageHandler from two sides. The static register
 * methods bind a listener to a controller and method name pair. The classes in Methods build
 * BaseControllerMethod messages that carry the same pair plus an optional payload. Each of the ten
 * register methods has a Methods class with the identical method string, so renaming one string
 * without the other leaves a message with no matching listener. Only the controller name separates
 * these registrations from the same method names under "obdInfoDtcController".
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.obdInfo;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoBaseDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.OBDInfoMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnChangeFilterSelectStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCleanOrResetListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnCloseFilterMenuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnLoadBaseDataListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnOpenFilterMenuListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetClassifyListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetFilterParamListListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetLoopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.obdInfo.OnSetReadMethodListener;

public class ObdInfoBaseControllerHandler {

    /**
     * Each register method forwards to MessageHandler.registerListener with this class's
     * controller name and one fixed method name. What happens to an earlier listener under the
     * same pair is decided by MessageHandler.
     */
    public static void registerSetClassifyListener(OnSetClassifyListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "setClassify", listener);
    }

    public static void registerSetReadMethodListener(OnSetReadMethodListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "setReadMethod", listener);
    }

    public static void registerSetLoopListener(OnSetLoopListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "setLoop", listener);
    }

    public static void registerOpenFilterMenuListener(OnOpenFilterMenuListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "openFilterMenu", listener);
    }

    public static void registerChangeFilterSelectStateListener(OnChangeFilterSelectStateListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "changeFilterSelectState", listener);
    }

    public static void registerSetFilterParamListListener(OnSetFilterParamListListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "setFilterParamList", listener);
    }

    public static void registerCloseFilterMenuListener(OnCloseFilterMenuListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "closeFilterMenu", listener);
    }

    public static void registerCleanOrResetListener(OnCleanOrResetListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "cleanOrReset", listener);
    }

    public static void registerReadListener(OnReadListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "read", listener);
    }

    /**
     * "loadData" is paired with LoadDataMethod, which can be sent with or without a
     * DefaultOBDInfoBaseDataModel payload.
     */
    public static void registerLoadDataListener(OnLoadBaseDataListener listener) {
        MessageHandler.registerListener("obdInfoBaseController", "loadData", listener);
    }

    /**
     * Classes nested in an interface are implicitly public and static, so callers create them as
     * new Methods.SetLoopMethod(model) without an outer instance.
     */
    public interface Methods{

        class SetClassifyMethod extends BaseControllerMethod {
            public SetClassifyMethod(OBDInfoMsg.Classify data) {
                super("obdInfoBaseController", "setClassify", data);
            }
        }

        /**
         * The payload type is written as OBDInfoMsg.ReadMethod, which keeps it distinct from the
         * ReadMethod class nested in this same interface.
         */
        class SetReadMethodMethod extends BaseControllerMethod {
            public SetReadMethodMethod(OBDInfoMsg.ReadMethod data) {
                super("obdInfoBaseController", "setReadMethod", data);
            }
        }

        /**
         * setLoop, setFilterParamList, read and loadData carry the whole
         * DefaultOBDInfoBaseDataModel, while the filter-menu messages carry only an
         * OBDInfoMsg.ParamData.
         */
        class SetLoopMethod extends BaseControllerMethod {
            public SetLoopMethod(DefaultOBDInfoBaseDataModel data) {
                super("obdInfoBaseController", "setLoop", data);
            }
        }

        class OpenFilterMenuMethod extends BaseControllerMethod {
            public OpenFilterMenuMethod(OBDInfoMsg.ParamData data) {
                super("obdInfoBaseController", "openFilterMenu", data);
            }
        }

        /**
         * Carries a ValueFormData, the only message in this interface that uses that type.
         */
        class ChangeFilterSelectStateMethod extends BaseControllerMethod {
            public ChangeFilterSelectStateMethod(ValueFormData data) {
                super("obdInfoBaseController", "changeFilterSelectState", data);
            }
        }

        class SetFilterParamListMethod extends BaseControllerMethod {
            public SetFilterParamListMethod(DefaultOBDInfoBaseDataModel data) {
                super("obdInfoBaseController", "setFilterParamList", data);
            }
        }

        class CloseFilterMenuMethod extends BaseControllerMethod {
            public CloseFilterMenuMethod(OBDInfoMsg.ParamData data) {
                super("obdInfoBaseController", "closeFilterMenu", data);
            }
        }

        /**
         * The no-argument form sends "cleanOrReset" with no payload. The other form accepts any
         * DataModel, not only the OBD base model.
         */
        class CleanOrResetMethod extends BaseControllerMethod {
            public CleanOrResetMethod() {
                super("obdInfoBaseController", "cleanOrReset");
            }

            public CleanOrResetMethod(DataModel data) {
                super("obdInfoBaseController", "cleanOrReset", data);
            }
        }

        class ReadMethod extends BaseControllerMethod {
            public ReadMethod(DefaultOBDInfoBaseDataModel data) {
                super("obdInfoBaseController", "read", data);
            }
        }

        /**
         * As with CleanOrResetMethod, the no-argument constructor uses the two-string super
         * constructor, so the message has no payload.
         */
        class LoadDataMethod extends BaseControllerMethod {
            public LoadDataMethod() {
                super("obdInfoBaseController", "loadData");
            }

            public LoadDataMethod(DefaultOBDInfoBaseDataModel data) {
                super("obdInfoBaseController", "loadData", data);
            }
        }
    }
}
