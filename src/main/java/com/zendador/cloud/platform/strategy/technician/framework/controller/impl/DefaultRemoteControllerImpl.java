/*
 * Serves the technician side of remote assistance. Each operation returns a DataModelObservable
 * whose emitter publishes this controller's RemoteDataModel. Initialisation fills the model from
 * the user-info controller, the remote agency's call state and the stored work order code.
 * Requesting help and cancelling a task delegate to other controllers, which are looked up by name
 * on first use and cached in volatile fields. The delegate's data model is then stored as this
 * model's result before this model is emitted.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.tools.TaskCodeGenerator;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskFinishController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * 描述:远程协助控制器实现类
 */
@Controller(name = "remoteController")
@RequiresDataModel(RemoteDataModel.class)
public class DefaultRemoteControllerImpl extends AbstractController<RemoteDataModel> implements RmiRemoteController {

    //region 初始化数据模型
    @Override
    public DataModelObservable<RemoteDataModel> initDataModel() {
        // Builds a new model with createModel rather than reusing $model(). It copies in the
        // technician's user entity, the remote user, whether a remote call is active and the
        // currently stored work order code, which requestRemote treats as possibly empty.
        return DataModelObservable.put(emitter -> {
            UserInfoDataModel userInfoDataModel = getUserInfoController().$model();

            RemoteDataModel dataModel = createModel();
            // 技师用户信息
            dataModel.setUserInfo(userInfoDataModel.obtainCurrentUserInfo(TechnicianUserEntity.class));
            // 远程用户信息
            dataModel.setRemoteUserInfo(userInfoDataModel.getRemoteUserInfo());
            // 当前是否为远程状态
            dataModel.setRemoteCall(RemoteAgency.getInstance().isRemoteCall());
            // 当前通话工单号
            String currentWorkOrderCode = TaskCodeManager.getInstance().obtainTaskCode();
            dataModel.setWorkOrderCode(currentWorkOrderCode);
            emitter.onNext(dataModel);
        });
    }
    //endregion

    //region 初始化
    private volatile RmiAssistantController assistantController;
    private volatile RmiTaskCancelController taskCancelController;
    private volatile RmiTaskFinishController taskFinishController;

    /**
     * A null field means the controller has not been looked up yet. The first call fetches it by
     * its registered name and caches it, and later calls return the cached instance. The two
     * getters below follow the same pattern.
     */
    public RmiAssistantController getAssistantController() {
        if (assistantController == null) {
            assistantController = (RmiAssistantController) ControllerSupportWrapper.getController("assistantController");
        }
        return assistantController;
    }

    public RmiTaskCancelController getTaskCancelController() {
        if (taskCancelController == null) {
            taskCancelController = (RmiTaskCancelController) ControllerSupportWrapper.getController("taskCancelController");
        }
        return taskCancelController;
    }

    public RmiTaskFinishController getTaskFinishController() {
        if (taskFinishController == null) {
            taskFinishController = (RmiTaskFinishController) ControllerSupportWrapper.getController("taskFinishController");
        }
        return taskFinishController;
    }
    //endregion

    //region 技师请求远程协助
    @Override
    public DataModelObservable<RemoteDataModel> requestRemote() {
        // Reuses the stored work order code and task item code when they are present. Otherwise it
        // generates new ones and saves them, so later requests see the same codes. Each code is
        // checked on its own, so a stored order code can end up paired with a freshly generated
        // item code.
        return DataModelObservable.put(emitter -> {
            // 先检查是否有本地存储的工单号
            String taskCode = TaskCodeManager.getInstance().obtainTaskCode();
            if (Check.isEmpty(taskCode)) {
                // 无工单号，重新生成
                taskCode = TaskCodeGenerator.createOrderNumber();
                TaskCodeManager.getInstance().saveTaskCode(taskCode);
            }
            // 查看是否有是否有存储的子任务号
            String taskItemCode = TaskCodeManager.getInstance().obtainTaskItemCode();
            if (Check.isEmpty(taskItemCode)) {
                taskItemCode = TaskCodeGenerator.createTaskCode();
                TaskCodeManager.getInstance().saveTaskItemCode(taskItemCode);
            }

            // The assistant controller's whole data model becomes this model's result. What is
            // emitted is this controller's own $model(), not the assistant's model.
            getAssistantController().request(taskCode, taskItemCode).execute((ExecuteConsumer<AssistantDataModel>) dataModel -> {
                $model().setResult(dataModel);
                emitter.onNext($model());
            });
        });
    }
    //endregion

    //region 技师取消远程协助
    @Override
    public DataModelObservable<RemoteDataModel> cancelTask(String workOrderCode) {
        return DataModelObservable.put(emitter -> {
            // Cancels by the work order code passed in. The codes stored in TaskCodeManager are
            // not changed here, so a later requestRemote still reuses them.
            getTaskCancelController().cancel(workOrderCode).execute((ExecuteConsumer<TaskInfoDataModel>) dataModel -> {
                $model().setResult(dataModel);
                emitter.onNext($model());
            });
        });
    }
    //endregion

    //region 技师被动方，接收远程
    @Override
    public DataModelObservable<RemoteDataModel> acceptRemote() {
        return null;
    }
    //endregion

    //region 技师被动方，拒绝远程
    @Override
    public DataModelObservable<RemoteDataModel> refuseRemote() {
        return null;
    }
    //endregion

    //region 技师主动挂断
    @Override
    public DataModelObservable<RemoteDataModel> hangupRemote() {
        return null;
    }
    //endregion

    //region 技师主动方，转移连接中的远程会话
    @Override
    public DataModelObservable<RemoteDataModel> transferRemote() {
        return null;
    }
    //endregion

    //region 技师主动方，结束任务
    @Override
    public DataModelObservable<RemoteDataModel> finishTask() {
        return null;
    }
    //endregion
}
