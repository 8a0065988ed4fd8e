/*
 * Extends the core CAN-bus diagnosis screen with a bound CanBusDataService and with handlers for
 * remote CAN commands. onCreate binds the service, its ServiceConnection stores the service
 * reference when the binder arrives, and onDestroy unbinds with that same connection. When
 * onDisplayTechnicianRemote runs, nine listeners are each added both to the remote-mode bridge and
 * to a controller handler, and each one turns an incoming command into an RMI controller call, a
 * CanBusEvent post, or a DBC download through the service. Only the DBC download depends on the
 * service, and it checks for null because binding completes later.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.sdk.service.api.callback.DownloadProgressCallback;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanBusControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanFilterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.CanMessageControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.DbcFileControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanBusController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanFilterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCanMessageController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanBusDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanFilterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanBusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.CanBusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusCloseChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusGetSelectedDbcFileListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusOpenChannelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusPauseDisplayingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSelectDbcFileListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSendCanMessageListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusSetFilterActiveListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCanBusStopSendingListener;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.services.CanBusDataService;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import okhttp3.ResponseBody;

@RouterName("detection$diagnosis$can_bus")
@RequiresViewPnl("detection$diagnosis$can_bus")
@UmengPageTrace
public class DefaultCanBusActivity extends com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity {

    /**
     * Null from construction until onServiceConnected casts the binder; nothing in this class
     * resets it.
     */
    private CanBusDataService mCanBusDataService;

    /**
     * One connection object serves both bindService and unbindService; Android identifies the
     * binding by this instance, so it must stay the same between the two calls.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast requires the service's binder to be a CanBusDataService.Binder; any other
            // binder type throws ClassCastException here.
            mCanBusDataService = ((CanBusDataService.Binder) iBinder).getService();
            // Both callback bodies are empty, so this screen takes no action on download progress
            // or on the completed file path.
            mCanBusDataService.setDownloadProgressCallback(new DownloadProgressCallback<ResponseBody>() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {

                }

                @Override
                public void onComplete(String path) {
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate; BIND_AUTO_CREATE starts the service if needed, and the
        // reference only arrives later through onServiceConnected.
        bindCanBusDataService();
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy releases the binding while the activity is still alive;
        // it relies on onCreate having bound this same connection.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    /**
     * 绑定服务
     */
    private void bindCanBusDataService() {
        Intent intent = new Intent(this, CanBusDataService.class);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs the base remote setup first, then wires the remote CAN commands. Each block below
     * follows one pattern: build a listener, add it to the remote-mode bridge, then register it
     * with the matching controller handler.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        super.onDisplayTechnicianRemote();

        // Controllers are fetched once by string key and captured by the listeners below; the keys
        // must map to these Rmi types or the casts throw ClassCastException.
        RmiCanBusController rmiCanBusController = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        RmiCanMessageController rmiCanMessageController = (RmiCanMessageController) ControllerSupportWrapper.getController("canMessageController");
        RmiCanFilterController rmiCanFilterController = (RmiCanFilterController) ControllerSupportWrapper.getController("canFilterController");

        // 获取DBC文件
        OnCanBusGetSelectedDbcFileListener onGetSelectedDbcFileListener = new OnCanBusGetSelectedDbcFileListener() {
            @Override
            protected void onGetSelectedDbcFile(CanBusMsg.GetSelectedDbcFile message) {
                // Uses no field of the incoming message; the request is passed on without
                // arguments.
                rmiCanBusController.getSelectedDbcFile();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onGetSelectedDbcFileListener);
        // The same listener instance goes to both registries; the later blocks repeat this pairing
        // with their own handler classes.
        CanBusControllerHandler.registerGetSelectedDbcFileListener(onGetSelectedDbcFileListener);

        // 打开CAN通道
        OnCanBusOpenChannelListener onOpenChannelListener = new OnCanBusOpenChannelListener() {
            @Override
            protected void onOpenCanChannel(CanBusDataModel model) {
                CanBusDataModel dataModel = new CanBusDataModel();
                // A fresh model carries only index and baud, and a missing value becomes -1; e.g.
                // canIndex 1 with no baud posts canIndex 1 and baud -1.
                dataModel.setCanIndex(model.getCanIndex() != null ? model.getCanIndex() : -1);
                dataModel.setBaud(model.getBaud() != null ? model.getBaud() : -1);
                // Posted to the openCanChannel event instead of calling a controller; subscribers
                // of that event perform the open.
                CanBusEvent.openCanChannel().post(dataModel);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onOpenChannelListener);
        CanBusControllerHandler.registerOpenCanChannelListener(onOpenChannelListener);

        // 关闭CAN通道
        OnCanBusCloseChannelListener onCloseChannelListener = new OnCanBusCloseChannelListener() {
            @Override
            protected void onCloseCanChannel() {
                // Carries no payload; the close is only signalled through the event.
                CanBusEvent.closeCanChannel().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCloseChannelListener);
        CanBusControllerHandler.registerCloseCanChannelListener(onCloseChannelListener);

        // 发送CAN总线报文信息
        OnCanBusSendCanMessageListener onSendCanMessageListener = new OnCanBusSendCanMessageListener() {
            @Override
            protected void onSendCanMessage(CanBusMsg.SendCanMessage message) {
                // Passes sendTimes, timesInterval, frameInterval and messages unchanged; the
                // consumer given to execute only calls clearResult on the returned
                // CanMessageDataModel, so no send result is handled here, and the cast supplies
                // the method reference's target type.
                rmiCanMessageController
                        .sendCanMessage(message.sendTimes,
                                message.timesInterval,
                                message.frameInterval,
                                message.messages
                        )
                        .execute((ExecuteConsumer<CanMessageDataModel>) DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSendCanMessageListener);
        CanMessageControllerHandler.registerSendCanMessageListener(onSendCanMessageListener);

        // 停止发送CAN总线报文信息
        OnCanBusStopSendingListener onStopSendingListener = new OnCanBusStopSendingListener() {
            @Override
            protected void onStopSending() {
                // Same pattern as sending, with no arguments; the returned model is only cleared.
                rmiCanMessageController
                        .stopSendCanMessage()
                        .execute((ExecuteConsumer<CanMessageDataModel>) DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onStopSendingListener);
        CanMessageControllerHandler.registerStopSendingListener(onStopSendingListener);

        // 设置CAN报文过滤
        OnCanBusSetFilterActiveListener onSetFilterActiveListener = new OnCanBusSetFilterActiveListener() {
            @Override
            protected void onSetFilterActive(CanBusMsg.SetFilterActive message) {
                // A null or false enabled value both count as inactive, since only the
                // Boolean.TRUE instance passes this reference comparison.
                boolean active = (message.enabled == Boolean.TRUE);
                // When inactive the ids are replaced by an empty string; e.g. enabled false sends
                // an empty id string with false, while enabled true passes filterIds through as
                // given.
                String filterFrameIds = active ? message.filterIds : "";
                rmiCanFilterController.setActive(filterFrameIds, active).execute((ExecuteConsumer<CanFilterDataModel>) DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onSetFilterActiveListener);
        CanFilterControllerHandler.registerSetActiveListener(onSetFilterActiveListener);

        // 获取DBC文件至仪器
        OnCanBusSelectDbcFileListener onDbcFileListener = new OnCanBusSelectDbcFileListener() {
            @Override
            protected void onSelectDbcFile(CanBusDataModel model) {
                // The service may not be bound yet when this command arrives; then the request is
                // dropped, not queued.
                if (mCanBusDataService != null) {
                    // URL and file name come from the model unchanged; progress goes to the
                    // callback installed in onServiceConnected.
                    mCanBusDataService.downloadFile(model.getDbcFileUrl(), model.getDbcFileName());
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onDbcFileListener);
        DbcFileControllerHandler.registerOpenListener(onDbcFileListener);

        // 切换Tab页
        OnCanBusChangeTabListener onChangeTabListener = new OnCanBusChangeTabListener() {
            @Override
            protected void onChangeTab(CanBusMsg.ChangeTab message) {
                // Posts the requested tab index as given; no range check is done here.
                CanBusEvent.changeTab().post(message.index);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onChangeTabListener);
        CanBusControllerHandler.registerChangeTabListener(onChangeTabListener);

        // 暂停显示CAN报文
        OnCanBusPauseDisplayingListener onPauseDisplayingListener = new OnCanBusPauseDisplayingListener() {
            @Override
            protected void onPauseDisplaying(CanBusMsg.PauseDisplaying message) {
                // Forwards message.flag unchanged; this listener keeps no paused state of its own.
                CanBusEvent.pauseDisplay().post(message.flag);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onPauseDisplayingListener);
        CanBusControllerHandler.registerPauseDisplayingListener(onPauseDisplayingListener);

    }


}
