package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.controller.AssistantControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskCancelControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskFinishControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskInviteControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskReplaceHostControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskTransferControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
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

/**
 * Receives the remote diagnosis messages of the peer (request, status, task hand-overs, cancel,
 * finish, page forward): onCreate registers a listener for each with the message handler, which
 * hands the message to the matching OnRemoteClientListener call (register does it for any client).
 */
public abstract class BaseRemoteClientWrapper implements OnRemoteClientListener {

    private final Context context;

    public BaseRemoteClientWrapper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected boolean isRemoteMode() {
        return RemoteAgency.getInstance().isRemoteMode();
    }

    protected boolean isRemoteCall() {
        return RemoteAgency.getInstance().isRemoteCall();
    }

    public void onCreate() {
        register(this);
    }

    /** Registers with the message handler a listener for each remote message, handing it to the client's matching call. */
    public static void register(OnRemoteClientListener client) {
        AssistantControllerHandler.registerRequestListener(new OnAssistantRequestListener() {
            @Override
            public void onRequestRemote(RemoteRequestMsg msg) {
                client.onReceiveRemoteRequest(msg);
            }
        });
        AssistantControllerHandler.registerUpdateStatusListener(new OnAssistantUpdateStatusListener() {
            @Override
            public void onUpdateStatus(UpdateStatusMsg msg) {
                client.onReceiveAssistantUpdateStatus(msg);
            }
        });
        TaskCancelControllerHandler.registerCancelListener(new OnTaskCancelListener() {
            @Override
            public void onCancelTask(TaskCancelMsg msg) {
                client.onReceiveTaskCancel(msg);
            }
        });
        TaskFinishControllerHandler.registerFinishListener(new OnTaskFinishListener() {
            @Override
            protected void onTaskFinish(TaskFinishMsg msg) {
                client.onReceiveTaskFinish(msg);
            }
        });
        TaskInviteControllerHandler.registerInviteListener(new OnTaskInviteListener() {
            @Override
            protected void onTaskInvite(TaskInviteMsg msg) {
                client.onReceiveTaskInvite(msg);
            }
        });
        TaskReplaceHostControllerHandler.registerReplaceHostListener(new OnTaskReplaceHostListener() {
            @Override
            protected void onTaskReplaceHost(TaskReplaceHostMsg msg) {
                client.onReceiveTaskReplaceHost(msg);
            }
        });
        TaskTransferControllerHandler.registerTransferListener(new OnTaskTransferListener() {
            @Override
            protected void onTaskTransfer(TaskTransferMsg msg) {
                client.onReceiveTaskTransfer(msg);
            }
        });
        RouterControllerHandler.registerForwardListener(new OnRouterForwardListener() {
            @Override
            public void onForward(RouterDataModel model) {
                client.onReceiveRouterForward(model);
            }
        });
    }

    public void onDestroy() {
    }
}
