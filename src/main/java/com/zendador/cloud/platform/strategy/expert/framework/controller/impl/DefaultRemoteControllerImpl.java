/*
 * Drives the expert side of a remote-assistance session, producing a RemoteDataModel stream for
 * each action. initDataModel fills a new model with the current user, the remote user, the
 * remote-call flag and a work order code taken from the task code manager. The peer controllers
 * for assistant, router, task cancel and task finish are looked up by name on first use and then
 * cached. acceptRemote sets the assistant status to handling and turns remote mode on when that
 * succeeds. finishTask and cancelTask delegate to the finish and cancel controllers. In each of
 * these three, the peer's result is stored on this controller's model before that model is
 * emitted.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAssistantController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRemoteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskFinishController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AssistantDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@RequiresDataModel(
        value = RemoteDataModel.class
)
@Controller(
        name = "remoteController"
)
public class DefaultRemoteControllerImpl
        extends AbstractController<RemoteDataModel>
        implements RmiRemoteController {

    /**
     * Peer controllers, each resolved lazily by its getter. They are volatile so that a reference
     * cached on one thread is visible on others.
     */
    private volatile RmiAssistantController assistantController;
    private volatile RmiRouterController routerController;
    private volatile RmiTaskCancelController taskCancelController;
    private volatile RmiTaskFinishController taskFinishController;

    public DefaultRemoteControllerImpl(){
        super();
    }

    /* ModuleView Interface - Data Model */

    @Override
    public DataModelObservable<RemoteDataModel> initDataModel() {
        return DataModelObservable.put(
                new ObservableOnSubscribe<RemoteDataModel>() {
                    public void subscribe(ObservableEmitter<RemoteDataModel> emitter){
                        // A fresh model is built on each subscription rather than reusing
                        // $model().
                        RemoteDataModel model = createModel();
                        //用户信息登记
                        UserInfoDataModel infoModel = getUserInfoController().$model();
                        // The current user is read as an ExpertUserEntity.
                        model.setUserInfo(infoModel.obtainCurrentUserInfo(ExpertUserEntity.class));
                        model.setRemoteUserInfo(infoModel.getRemoteUserInfo());
                        // Records whether the current call came in remotely, as the RemoteAgency
                        // singleton reports it at subscription time.
                        model.setRemoteCall(RemoteAgency.getInstance().isRemoteCall());
                        //工单编号登记
                        model.setWorkOrderCode(TaskCodeManager.getInstance().obtainTaskCode());
                        // Emits once and does not call onComplete.
                        emitter.onNext(model);
                    }
                }
        );
    }

    /**
     * Resolves the controller registered as assistantController on the first call, and later calls
     * return the cached reference. If the lookup returns null, the field stays null and the next
     * call looks it up again.
     */
    public RmiAssistantController getAssistantController(){
        if(assistantController == null){
            assistantController = (RmiAssistantController) ControllerSupportWrapper
                    .getController("assistantController");
        }
        return assistantController;
    }

    /**
     * Same lazy lookup and caching as getAssistantController, keyed by taskCancelController.
     */
    public RmiTaskCancelController getTaskCancelController(){
        if(taskCancelController == null){
            taskCancelController = (RmiTaskCancelController) ControllerSupportWrapper
                    .getController("taskCancelController");
        }
        return taskCancelController;
    }

    /**
     * Same lazy lookup and caching, keyed by taskFinishController.
     */
    public RmiTaskFinishController getTaskFinishController(){
        if(taskFinishController == null){
            taskFinishController = (RmiTaskFinishController) ControllerSupportWrapper
                    .getController("taskFinishController");
        }
        return taskFinishController;
    }

    /**
     * Same lazy lookup and caching, keyed by routerController.
     */
    @Override
    public RmiRouterController getRouterController() {
        if(routerController == null){
            routerController = (RmiRouterController) ControllerSupportWrapper
                    .getController("routerController");
        }
        return routerController;
    }

    /* Controller Interface - Data Model */

    @Override
    public DataModelObservable<RemoteDataModel> requestRemote() {
        return DataModelObservable.put(
                new ObservableOnSubscribe<RemoteDataModel>() {
                    public void subscribe(ObservableEmitter<RemoteDataModel> emitter){
                        // Emits the current shared model unchanged; nothing is sent from here.
                        emitter.onNext($model());
                    }
                }
        );
    }

    @Override
    public DataModelObservable<RemoteDataModel> acceptRemote() {
        //继续结束接收到【请求协助】信息后处理
        return DataModelObservable.put(
                new ObservableOnSubscribe<RemoteDataModel>() {
                    public void subscribe(ObservableEmitter<RemoteDataModel> emitter) {
                        //更新状态为 -> 处理中
                        getAssistantController()
                        .updateStatus(ConversationCode.TASK_STATUS_HANDING)
                        .execute((ExecuteConsumer<AssistantDataModel>) model -> {
                            //更新远程协助模式为 -> 打开
                            if(model.isSuccessful()) {
                                // Remote mode is switched on only when the status update
                                // succeeded. On failure the model is still emitted, carrying the
                                // failed result.
                                RemoteAgency.getInstance().setRemoteMode(true);
                            }
                            // The assistant's result is attached to this controller's model, so
                            // subscribers read the outcome from the RemoteDataModel's result.
                            $model().setResult(model);
                            emitter.onNext($model());
                        });
                    }
                }
        );
    }

    @Override
    public DataModelObservable<RemoteDataModel> refuseRemote() {
        //这里不做任何处理
        return null;
    }

    @Override
    public DataModelObservable<RemoteDataModel> finishTask() {
        //结束任务处理
        return DataModelObservable.put(
                new ObservableOnSubscribe<RemoteDataModel>() {
                    public void subscribe(ObservableEmitter<RemoteDataModel> emitter) {
                        //发送请求用户结束任务的命令
                        TaskFinishMsg msg = new TaskFinishMsg();
                        // The finish message starts with default field values. The one-argument
                        // finish sets its task code from the current remote conversation.
                        getTaskFinishController().finish(msg)
                        .execute((ExecuteConsumer<TaskInfoDataModel>) model -> {
                            //任务发送成功
                            $model().setResult(model);
                            // Emission happens inside the finish callback, so subscribers see
                            // nothing until the finish controller's stream emits.
                            emitter.onNext($model());
                        });
                    }
                }
        );
    }

    @Override
    public DataModelObservable<RemoteDataModel> cancelTask(final String reason) {
        //取消任务处理
        return DataModelObservable.put(
                new ObservableOnSubscribe<RemoteDataModel>() {
                    public void subscribe(ObservableEmitter<RemoteDataModel> emitter) {
                        //发送请求用户取消任务的命令
                        getTaskCancelController().cancel(reason)
                        .execute((ExecuteConsumer<TaskInfoDataModel>) model -> {
                            //任务发送成功
                            $model().setResult(model);
                            // As in finishTask, emission waits for the cancel controller's stream
                            // to deliver its TaskInfoDataModel.
                            emitter.onNext($model());
                        });
                    }
                }
        );
    }

    @Override
    public DataModelObservable<RemoteDataModel> transferRemote() {
        //这里不做任何处理
        return null;
    }


    @Override
    public DataModelObservable<RemoteDataModel> hangupRemote() {
        //这里不做任何处理
        return null;
    }
}
