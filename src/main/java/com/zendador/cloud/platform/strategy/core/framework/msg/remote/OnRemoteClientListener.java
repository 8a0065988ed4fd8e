package com.zendador.cloud.platform.strategy.core.framework.msg.remote;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.RemoteRequestMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskInviteMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskReplaceHostMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskTransferMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.UpdateStatusMsg;

/**
 * <p>
 * 远程协助回调接口
 */

public interface OnRemoteClientListener {

    /**
     * 远程协助通用更新状态
     */
    void onReceiveAssistantUpdateStatus(UpdateStatusMsg msg);

    /**
     * 接到远程请求
     */
    void onReceiveRemoteRequest(RemoteRequestMsg msg);

    /**
     * 内部跳转指令
     */
    void onReceiveRouterForward(RouterDataModel model);

    /**
     * 任务转移
     */
    void onReceiveTaskTransfer(TaskTransferMsg msg);

    /**
     * 取消远程协助
     */
    void onReceiveTaskCancel(TaskCancelMsg msg);

    /**
     * 结束远程协助
     */
    void onReceiveTaskFinish(TaskFinishMsg msg);

    /**
     * 任务邀请
     */
    void onReceiveTaskInvite(TaskInviteMsg msg);

    /**
     * 替换主持
     */
    void onReceiveTaskReplaceHost(TaskReplaceHostMsg msg);
}
