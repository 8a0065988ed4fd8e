/*
 * Binds canBusController to six actions: getSelectedDbcFile, openCanChannel, closeCanChannel,
 * recording, pauseDisplaying and changeTab. The static methods register listeners with
 * MessageHandler under the controller and action strings, and the Methods classes build
 * BaseControllerMethod messages with the same strings, carrying a CanBusMsg entry, a data model or
 * nothing depending on the action.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusCloseChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusOpenChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusPauseDisplayingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusRecordingListener;

public class CanBusControllerHandler {

    /**
     * Takes a plain OnMessageListener, while the other register methods here take typed listeners.
     */
    public static void registerGetSelectedDbcFileListener(OnMessageListener listener) {
        MessageHandler.registerListener("canBusController", "getSelectedDbcFile", listener);
    }

    public static void registerOpenCanChannelListener(OnCanBusOpenChannelListener listener) {
        MessageHandler.registerListener("canBusController", "openCanChannel", listener);
    }

    public static void registerCloseCanChannelListener(OnCanBusCloseChannelListener listener) {
        MessageHandler.registerListener("canBusController", "closeCanChannel", listener);
    }

    public static void registerRecordingListener(OnCanBusRecordingListener listener) {
        MessageHandler.registerListener("canBusController", "recording", listener);
    }

    public static void registerPauseDisplayingListener(OnCanBusPauseDisplayingListener listener) {
        MessageHandler.registerListener("canBusController", "pauseDisplaying", listener);
    }

    public static void registerChangeTabListener(OnCanBusChangeTabListener listener) {
        MessageHandler.registerListener("canBusController", "changeTab", listener);
    }

    /**
     * Keep each action string the same as in its register method.
     */
    public interface Methods{
        class OpenCanChannelMethod extends BaseControllerMethod {
            /**
             * openCanChannel always needs a CanBusDataModel; there is no other constructor.
             */
            public OpenCanChannelMethod(CanBusDataModel dataModel) {
                super("canBusController", "openCanChannel", dataModel);
            }
        }

        class CloseCanChannelMethod extends BaseControllerMethod {
            /**
             * closeCanChannel can be sent without payload or with any DataModel.
             */
            public CloseCanChannelMethod() {
                super("canBusController", "closeCanChannel");
            }
            public CloseCanChannelMethod(DataModel dataModel) {
                super("canBusController", "closeCanChannel", dataModel);
            }
        }

        class RecordingMethod extends BaseControllerMethod {
            /**
             * recording takes only a CanBusMsg.Recording.
             */
            public RecordingMethod(CanBusMsg.Recording recording) {
                super("canBusController", "recording", recording);
            }
        }

        class PauseDisplayingMethod extends BaseControllerMethod {
            /**
             * pauseDisplaying accepts either its CanBusMsg entry or a generic DataModel as
             * payload.
             */
            public PauseDisplayingMethod(CanBusMsg.PauseDisplaying pauseDisplaying) {
                super("canBusController", "pauseDisplaying", pauseDisplaying);
            }
            public PauseDisplayingMethod(DataModel dataModel) {
                super("canBusController", "pauseDisplaying", dataModel);
            }
        }

        class GetSelectedDbcFileMethod extends BaseControllerMethod {
            /**
             * The no-argument form sends just the names; the other carries a
             * CanBusMsg.GetSelectedDbcFile.
             */
            public GetSelectedDbcFileMethod() {
                super("canBusController", "getSelectedDbcFile");
            }
            public GetSelectedDbcFileMethod(CanBusMsg.GetSelectedDbcFile getSelectedDbcFile) {
                super("canBusController", "getSelectedDbcFile", getSelectedDbcFile);
            }
        }

        class ChangeTabMethod extends BaseControllerMethod {
            /**
             * changeTab, like pauseDisplaying, takes its CanBusMsg entry or any DataModel.
             */
            public ChangeTabMethod(CanBusMsg.ChangeTab changeTab) {
                super("canBusController", "changeTab", changeTab);
            }
            public ChangeTabMethod(DataModel dataModel) {
                super("canBusController", "changeTab", dataModel);
            }
        }
    }
}
