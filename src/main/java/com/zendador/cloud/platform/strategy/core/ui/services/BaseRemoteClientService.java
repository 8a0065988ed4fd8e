package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.BaseRemoteClientWrapper;
import com.zendador.cloud.platform.strategy.core.framework.msg.remote.OnRemoteClientListener;
import com.zendador.sdk.rxbus.BusProvider;

/**
 * The service form of the remote client (before DefaultRemoteClientDelegate): while it runs, the
 * peer's remote messages reach the OnRemoteClientListener calls, and a disconnect or cancel of the
 * running call or session shows its status through onReceiveUpdateStatus.
 */
public abstract class BaseRemoteClientService extends Service implements OnRemoteClientListener {

    protected Context mContext;

    /** Shows the status of the call or session that ended; needReLogin when the client itself lost the line. */
    public abstract void onReceiveUpdateStatus(UpdateStatusMsg msg, boolean needReLogin);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        BaseRemoteClientWrapper.register(this);

        onStatus(RemoteUpdateStatusEvent.clientDisconnected(), R.string.conversation_remote_tips_user_offline_please_retry, 0, true);
        onStatus(RemoteUpdateStatusEvent.expertCanceled(), R.string.conversation_remote_tips_expert_user_cancel_task,
                R.string.conversation_remote_tips_expert_user_refuse_request, false);
        onStatus(RemoteUpdateStatusEvent.expertDisconnected(), R.string.conversation_remote_tips_expert_user_offline_please_retry, 0, false);
        onStatus(RemoteUpdateStatusEvent.technicianCanceled(), R.string.conversation_remote_tips_technician_user_cancel_task,
                R.string.conversation_remote_tips_technician_user_refuse_request, false);
        onStatus(RemoteUpdateStatusEvent.technicianDisconnected(), R.string.conversation_remote_tips_technician_user_offline, 0, false);
    }

    /** While a session (sessionText) or a call (callText, else sessionText) runs, the event shows its status. */
    private void onStatus(RemoteUpdateStatusEvent event, int sessionText, int callText, boolean needReLogin) {
        event.register(this, code -> {
            RemoteAgency agency = RemoteAgency.getInstance();
            if (agency.isRemoteMode() || agency.isRemoteCall()) {
                UpdateStatusMsg msg = new UpdateStatusMsg();
                msg.message = getString(agency.isRemoteMode() || callText == 0 ? sessionText : callText);
                onReceiveUpdateStatus(msg, needReLogin);
            }
        });
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
