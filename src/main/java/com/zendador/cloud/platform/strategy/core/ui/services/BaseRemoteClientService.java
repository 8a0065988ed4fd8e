package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskCancelControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskFinishControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskInviteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskReplaceHostControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskTransferControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.RemoteUpdateStatusEvent;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantRequestListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnAssistantUpdateStatusListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnRouterForwardListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskCancelListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskFinishListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskInviteListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskReplaceHostListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTaskTransferListener;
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
        AssistantControllerHandler.registerRequestListener(new OnAssistantRequestListener() {
            @Override
            public void onRequestRemote(RemoteRequestMsg msg) {
                onReceiveRemoteRequest(msg);
            }
        });
        AssistantControllerHandler.registerUpdateStatusListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg msg) {
                onReceiveAssistantUpdateStatus(msg);
            }
        });
        TaskCancelControllerHandler.registerCancelListener(new OnTaskCancelListener() {
            @Override
            public void onCancelTask(TaskCancelMsg msg) {
                onReceiveTaskCancel(msg);
            }
        });
        TaskFinishControllerHandler.registerFinishListener(new OnTaskFinishListener() {
            @Override
            protected void onTaskFinish(TaskFinishMsg msg) {
                onReceiveTaskFinish(msg);
            }
        });
        TaskInviteControllerHandler.registerInviteListener(new OnTaskInviteListener() {
            @Override
            protected void onTaskInvite(TaskInviteMsg msg) {
                onReceiveTaskInvite(msg);
            }
        });
        TaskReplaceHostControllerHandler.registerReplaceHostListener(new OnTaskReplaceHostListener() {
            @Override
            protected void onTaskReplaceHost(TaskReplaceHostMsg msg) {
                onReceiveTaskReplaceHost(msg);
            }
        });
        TaskTransferControllerHandler.registerTransferListener(new OnTaskTransferListener() {
            @Override
            protected void onTaskTransfer(TaskTransferMsg msg) {
                onReceiveTaskTransfer(msg);
            }
        });
        RouterControllerHandler.registerForwardListener(new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                onReceiveRouterForward(model);
            }
        });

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
