/*
 * Runs the CAN bus diagnosis screen: it shows a DefaultVHGCanBusFragment and keeps
 * CanBusDataService bound from onCreate until onDestroy. When the base class enters technician
 * remote mode, each remote CAN bus command gets its own listener. Each listener is added to the
 * remote mode bridge and registered with the matching controller handler. A listener either
 * forwards the command to a remote controller looked up by name, posts a CanBusEvent, or asks the
 * bound service to download a DBC file. The service reference is the state these paths share, and
 * it exists only after the asynchronous bind has connected.
 */
package com.zendador.cloud.platform.vhg.technician.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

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
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultCanBusActivity;
import com.zendador.cloud.platform.strategy.core.ui.services.CanBusDataService;
import com.zendador.cloud.platform.vhg.technician.framework.mvp.view.DefaultVHGCanBusFragment;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import okhttp3.ResponseBody;

@RouterName("detection$diagnosis$can_bus")
@RequiresViewPnl("detection$diagnosis$can_bus")
@UmengPageTrace
public class DefaultVHGCanBusActivity extends DefaultCanBusActivity {
    /**
     * Stays null until onServiceConnected runs and nothing here resets it afterwards; the DBC-file
     * listener checks it, so a selection that arrives before the bind completes is ignored.
     */
    private CanBusDataService mCanBusDataService;
    /**
     * The same connection instance must be passed to both bindService and unbindService, which is
     * why it is held in a field.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast succeeds only if the service hands back a CanBusDataService.Binder; any
            // other binder type throws ClassCastException here.
            mCanBusDataService = ((CanBusDataService.Binder)service).getService();
            // Both callback methods are empty, so the download progress and completion that the
            // service reports are deliberately not acted on by this screen.
            mCanBusDataService.setDownloadProgressCallback(new DownloadProgressCallback<ResponseBody>() {
                @Override
                public void onComplete(String result) {}

                @Override
                public void update(long bytesRead, long contentLength, boolean done) {}
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding starts after the base setup. The connection arrives later and asynchronously, so
        // mCanBusDataService cannot be relied on inside onCreate itself.
        bindCanBusDataService();
    }

    @Override
    protected Fragment onProvideFragment() {
        // Lazily creates the CAN bus fragment once and reuses the cached instance on later calls.
        return (Fragment) (fragment != null?fragment:(fragment = new DefaultVHGCanBusFragment()));
    }


    @Override
    protected void onDestroy() {
        // Unbinds before the base teardown runs, releasing the binding made in onCreate with the
        // same connection object.
        unbindService(mServiceConnection);
        super.onDestroy();

    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running and keeps it alive while
     * this activity stays bound.
     */
    private void bindCanBusDataService() {
        Intent intent = new Intent(this, CanBusDataService.class);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs the base remote setup first, then wires eight remote commands. Each listener is both
     * added to the remote mode bridge and registered with a handler, so the same object receives
     * the command through both paths.
     */
    @Override
    public void onDisplayTechnicianRemote() {
        super.onDisplayTechnicianRemote();

        // The controllers are fetched by string name and cast to their remote types. A name mapped
        // to a different type would throw ClassCastException. The listeners below capture these
        // references.
        final RmiCanBusController rmiCanBusController = (RmiCanBusController) ControllerSupportWrapper.getController("canBusController");
        final RmiCanMessageController rmiCanMessageController = (RmiCanMessageController) ControllerSupportWrapper.getController("canMessageController");
        final RmiCanFilterController rmiCanFilterController = (RmiCanFilterController) ControllerSupportWrapper.getController("canFilterController");

        //获取汽车Dbc文件
        OnCanBusGetSelectedDbcFileListener onCanBusGetSelectedDbcFileListener = new OnCanBusGetSelectedDbcFileListener() {
            @Override
            protected void onGetSelectedDbcFile(CanBusMsg.GetSelectedDbcFile msg) {
                // Only triggers the request; no reply is handled in this listener.
                rmiCanBusController.getSelectedDbcFile();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCanBusGetSelectedDbcFileListener);
        CanBusControllerHandler.registerGetSelectedDbcFileListener(onCanBusGetSelectedDbcFileListener);

        //打开CAN总线
        OnCanBusOpenChannelListener onCanBusOpenChannelListener = new OnCanBusOpenChannelListener() {
            @Override
            protected void onOpenCanChannel(CanBusDataModel msg) {
                // Copies just the CAN index and baud into a fresh model and substitutes -1 for a
                // missing value. For example, index 2 with no baud posts canIndex 2 and baud -1.
                CanBusDataModel model = new CanBusDataModel();
                model.setCanIndex(msg.getCanIndex()!=null?msg.getCanIndex():-1);
                model.setBaud(msg.getBaud()!=null?msg.getBaud():-1);
                // Opening is done by posting an event for local subscribers rather than by calling
                // a remote controller.
                CanBusEvent.openCanChannel().post(model);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCanBusOpenChannelListener);
        CanBusControllerHandler.registerOpenCanChannelListener(onCanBusOpenChannelListener);

        //关闭CAN总线
        OnCanBusCloseChannelListener onCanBusCloseChannelListener = new OnCanBusCloseChannelListener() {
            @Override
            protected void onCloseCanChannel() {
                CanBusEvent.closeCanChannel().post();
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCanBusCloseChannelListener);
        CanBusControllerHandler.registerCloseCanChannelListener(onCanBusCloseChannelListener);

        //发送CAN消息
        OnCanBusSendCanMessageListener onCanBusSendCanMessageListener = new OnCanBusSendCanMessageListener() {
            @Override
            protected void onSendCanMessage(CanBusMsg.SendCanMessage msg) {
                // Passes the send count, the interval between repetitions, the interval between
                // frames and the message list. The consumer given to execute calls clearResult on
                // the CanMessageDataModel it receives.
                rmiCanMessageController.sendCanMessage(msg.sendTimes, msg.timesInterval, msg.frameInterval, msg.messages).execute((ExecuteConsumer<CanMessageDataModel>) DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCanBusSendCanMessageListener);
        CanMessageControllerHandler.registerSendCanMessageListener(onCanBusSendCanMessageListener);

        //停止发送CAN消息
        OnCanBusStopSendingListener onCanBusStopSendingListener = new OnCanBusStopSendingListener() {
            @Override
            protected void onStopSending() {
                // Stopping takes no arguments and uses the same clearResult consumer as sending.
                rmiCanMessageController.stopSendCanMessage().execute((ExecuteConsumer<CanMessageDataModel>) DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCanBusStopSendingListener);
        CanMessageControllerHandler.registerStopSendingListener(onCanBusStopSendingListener);

        //启用/停用过滤器
        OnCanBusSetFilterActiveListener onCanBusSetFilterActiveListener = new OnCanBusSetFilterActiveListener() {
            @Override
            protected void onSetFilterActive(CanBusMsg.SetFilterActive msg) {
                boolean active = msg.enabled;
                // When disabling, the filter IDs are replaced by an empty string. For example,
                // enabled false with IDs "1,2" calls setActive("", false), while enabled true
                // passes the IDs unchanged.
                String filterId = active?msg.filterIds:"";
                rmiCanFilterController.setActive(filterId, active).execute((ExecuteConsumer<CanFilterDataModel>) DataModel::clearResult);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCanBusSetFilterActiveListener);
        CanFilterControllerHandler.registerSetActiveListener(onCanBusSetFilterActiveListener);

        //选择DBC文件
        OnCanBusSelectDbcFileListener onCanBusSelectDbcFileListener = new OnCanBusSelectDbcFileListener() {
            @Override
            protected void onSelectDbcFile(CanBusDataModel msg) {
                // Without a bound service the download is skipped with no retry, so the selection
                // is lost.
                if (mCanBusDataService!=null){
                    mCanBusDataService.downloadFile(msg.getDbcFileUrl(), msg.getDbcFileName());
                }
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCanBusSelectDbcFileListener);
        DbcFileControllerHandler.registerOpenListener(onCanBusSelectDbcFileListener);

        //切换tab
        OnCanBusChangeTabListener onCanBusChangeTabListener = new OnCanBusChangeTabListener() {
            @Override
            protected void onChangeTab(CanBusMsg.ChangeTab msg) {
                // The tab index from the message is posted unchanged.
                CanBusEvent.changeTab().post(msg.index);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCanBusChangeTabListener);
        CanBusControllerHandler.registerChangeTabListener(onCanBusChangeTabListener);

        //暂停和开始显示CAN数据
        OnCanBusPauseDisplayingListener onCanBusPauseDisplayingListener = new OnCanBusPauseDisplayingListener() {
            @Override
            protected void onPauseDisplaying(CanBusMsg.PauseDisplaying msg) {
                // The flag is posted as received; its meaning for pausing or resuming is left to
                // the event subscribers.
                CanBusEvent.pauseDisplay().post(msg.flag);
            }
        };
        getRemoteModeBridge().addRemoteMessageListener(onCanBusPauseDisplayingListener);
        CanBusControllerHandler.registerPauseDisplayingListener(onCanBusPauseDisplayingListener);
    }

}
