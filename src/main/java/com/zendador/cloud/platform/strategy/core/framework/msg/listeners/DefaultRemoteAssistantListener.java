/*
 * Callback for the remote manager that tracks connection state and message traffic. The
 * connecting, connected and disconnected callbacks keep a connected flag current. Sent and
 * received messages are written to the remote message log when SDK logging is on. On connect it
 * logs in to the message server through the login controller. On disconnect it posts a
 * client-disconnected event.
 */
package com.zendador.cloud.platform.strategy.core.framework.msg.listeners;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.tools.RemoteMessageLogger;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class DefaultRemoteAssistantListener implements RemoteManager.OnRemoteStatusListener
                                                    , RemoteManager.OnRemoteMessageListener {

    /**
     * Only the connection callbacks write this flag, and it starts false, so isConnected reports
     * false until onConnected has run.
     */
    private boolean isConnected = false;
    public boolean isConnected(){
        return this.isConnected;
    }

    @Override
    public void onMessageSend(Object message) {
        // When the SDK log switch is off, the method returns before message.toString() is called,
        // so nothing is built or written.
        if(!ZendaDorSDK.isShowLog()){
            return;
        }
        RemoteMessageLogger.getInstance().getLogWriter().writeLog("SEND", message.toString());
    }

    @Override
    public void onMessageReceived(Object message) {
        if(!ZendaDorSDK.isShowLog()){
            return;
        }
        RemoteMessageLogger.getInstance().getLogWriter().writeLog("RECEIVED", message.toString());
    }

    @Override
    public void onExceptionCaught(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onConnecting(boolean connecting) {
        // An attempt in progress counts as not connected, whatever value the connecting argument
        // has.
        this.isConnected = false;
    }

    @Override
    public void onConnected() {
        this.isConnected = true;
        // The controller found under "loginController" is used without a null check, so it must be
        // registered before any connection completes.
        RmiUserInfoController loginController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
        // The kick flag is set only when both the model and its login info exist; the
        // message-server login below runs in either case.
        if(loginController.$model()!=null && loginController.$model().getLoginInfo()!=null){
            loginController.$model().getLoginInfo().kick = true;
        }
        // The consumer is empty, so the returned data model is discarded and only the effects of
        // running the login matter.
        loginController.loginMsgServer().execute((ExecuteConsumer<UserInfoDataModel>) dataModel -> {

        });
    }

    @Override
    public void onDisconnected(boolean byUser) {
        this.isConnected = false;
        // The same disconnect event is posted whether or not the user caused the disconnect.
        RemoteUpdateStatusEvent.clientDisconnected().post(ConversationCode.CLIENT_DISCONNECT);
    }

}
