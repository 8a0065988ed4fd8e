/*
 * Describes six diagnostic trouble code operations on the dtcController channel: reading codes,
 * reading freeze frames and sub freeze frames, clearing codes, and selecting and closing items.
 * Every message class requires a DtcInfoDataModel, so none of these requests can be built without
 * a payload. Each operation has a register method taking its own listener interface. That method
 * is keyed by the same controller and operation strings as its class, and the two must stay in
 * step when either is renamed.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcClearListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcCloseItemListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcReadSubFreezeFrameListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDtcSelectItemListener;

public class DtcControllerHandler {

    public interface Methods{

        class ReadDtcMethod extends BaseControllerMethod {
            public ReadDtcMethod(DtcInfoDataModel value) {
                super("dtcController", "readDtc", value);
            }
        }

        class ReadFreezeFrameMethod extends BaseControllerMethod {
            /**
             * Freeze frame reads and sub freeze frame reads are separate operations, with separate
             * strings and listener types, even though both carry a DtcInfoDataModel.
             */
            public ReadFreezeFrameMethod(DtcInfoDataModel value) {
                super("dtcController", "readFreezeFrame", value);
            }
        }

        class ClearDtcMethod extends BaseControllerMethod {
            /**
             * Clearing, like every other request here, takes the model; there is no empty
             * constructor.
             */
            public ClearDtcMethod(DtcInfoDataModel value) {
                super("dtcController", "clearDtc", value);
            }
        }

        class CloseItemMethod extends BaseControllerMethod {
            public CloseItemMethod(DtcInfoDataModel value) {
                super("dtcController", "closeItem", value);
            }
        }

        class SelectDtcItemMethod extends BaseControllerMethod {
            /**
             * The class is SelectDtcItemMethod but its listener is OnDtcSelectItemListener. The
             * match between them rests only on the shared selectDtcItem string.
             */
            public SelectDtcItemMethod(DtcInfoDataModel value) {
                super("dtcController", "selectDtcItem", value);
            }
        }

        class ReadSubFreezeFrameMethod extends BaseControllerMethod {
            public ReadSubFreezeFrameMethod(DtcInfoDataModel value) {
                super("dtcController", "readSubFreezeFrame", value);
            }
        }
    }

    /**
     * Registers against readDtc, pairing with ReadDtcMethod, which sends the same controller and
     * operation strings.
     */
    public static void registerReadDtcListener(OnDtcReadListener listener) {
        MessageHandler.registerListener("dtcController", "readDtc", listener);
    }
    public static void registerReadFreezeFrameListener(OnDtcReadFreezeFrameListener listener) {
        MessageHandler.registerListener("dtcController", "readFreezeFrame", listener);
    }

    public static void registerClearDtcListener(OnDtcClearListener listener) {
        MessageHandler.registerListener("dtcController", "clearDtc", listener);
    }

    public static void registerCloseItemListener(OnDtcCloseItemListener listener) {
        MessageHandler.registerListener("dtcController", "closeItem", listener);
    }

    public static void registerSelectDtcItemListener(OnDtcSelectItemListener listener) {
        MessageHandler.registerListener("dtcController", "selectDtcItem", listener);
    }

    /**
     * The last registration covers readSubFreezeFrame, matching ReadSubFreezeFrameMethod.
     */
    public static void registerReadSubFreezeFrameListener(OnDtcReadSubFreezeFrameListener listener) {
        MessageHandler.registerListener("dtcController", "readSubFreezeFrame", listener);
    }

}
