/*
 * Supplies the expert user detail screen. A user is loaded by name through the injected expert
 * user controller, and a missing user is flagged with an invalid-user alert. Seating is queried
 * for the user already selected in this model's data model. Transfer, invite and replace-host each
 * look up a different task controller by name at call time. Each wraps that controller's result
 * into this model's ExpertUserDataModel with setResult and passes that data model to the consumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskInviteController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskReplaceHostController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskTransferController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInviteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskReplaceHostDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * <b>功能描述：</b><br/>
 * <li>专家用户详情界面更新模型实现<br/>
 */
public class DefaultExpertUserDetailModelImpl extends DefaultModel<ExpertUserDataModel>
        implements IDefaultExpertUserDetailFunction.Model{

    /**
     * Injected under the name "expertUserController"; loadUser and queryUserSeating use it through
     * getController().
     */
    @ControllerInject(name = "expertUserController")
    protected RmiExpertUserController controller;

    public DefaultExpertUserDetailModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiExpertUserController getController() {
        return controller;
    }

    @Override
    public ExpertUserDataModel initDataModel() {
        // Returns the base class's data model rather than creating a fresh one.
        return super.getDataModel();
    }

    @Override
    public void loadUser(String userName, ExecuteConsumer<ExpertUserDataModel> consumer) {
        // The user name goes to the controller as given; an unknown name shows up as a result
        // without a selected item.
        getController()
                .queryUser(userName)
                .execute(model -> {
                    // With no selected user, the invalid-user alert is written to the controller's
                    // result model. The consumer receives that result model.
                    if(model.getSelectedItem() == null){
                        model.setSuccessful(false);
                        model.setMessage(getContext().getString(R.string.user_expert_tips_user_invalid));
                        model.setMessageType(DataModel.MessageType.Alert);
                        consumer.accept(model);
                    }else{
                        // A found user passes through unchanged.
                        consumer.accept(model);
                    }
                });
    }

    @Override
    public void queryUserSeating(ExecuteConsumer<ExpertUserDataModel> consumer) {
        // Requires the data model to already hold a selected item. With none, getUserName() is
        // called on null and throws before any query is sent.
        String userName = getDataModel().getSelectedItem().getUserName();
        getController()
                .queryUserSeating(userName)
                .execute(consumer);
    }

    @Override
    public void transferRemote(ExpertUserEntity selectedItem, ExecuteConsumer<ExpertUserDataModel> consumer) {
        // Looked up by name on each call; this local variable shadows the injected field, and the
        // cast requires that name to be registered with this controller type.
        RmiTaskTransferController controller =
                (RmiTaskTransferController) ControllerSupportWrapper.getController("taskTransferController");
        controller
                .transfer(selectedItem)
                .execute((TaskInfoDataModel model) -> {
                    // The TaskInfoDataModel is stored as the result of this model's data model,
                    // and that wrapper is what the consumer receives.
                    ExpertUserDataModel dataModel = getDataModel();
                    dataModel.setResult(model);
                    consumer.accept(dataModel);
                });
    }

    @Override
    public void inviteRemote(ExpertUserEntity selectedItem, ExecuteConsumer<ExpertUserDataModel> consumer) {
        RmiTaskInviteController controller =
                (RmiTaskInviteController)ControllerSupportWrapper.getController("taskInviteController");
        controller
                .invite(selectedItem)
                .execute((TaskInviteDataModel model) -> {
                    // Same wrapping as transferRemote, with the invite result stored through
                    // setResult.
                    ExpertUserDataModel dataModel = getDataModel();
                    dataModel.setResult(model);
                    consumer.accept(dataModel);
                });
    }

    @Override
    public void replaceHost(ExpertUserEntity selectedItem, ExecuteConsumer<ExpertUserDataModel> consumer) {
        RmiTaskReplaceHostController controller =
                (RmiTaskReplaceHostController)ControllerSupportWrapper.getController("taskReplaceHostController");
        controller
                .replaceHost(selectedItem)
                .execute((TaskReplaceHostDataModel model) -> {
                    // Same wrapping, with the replace-host result stored through setResult.
                    ExpertUserDataModel dataModel = getDataModel();
                    dataModel.setResult(model);
                    consumer.accept(dataModel);
                });
    }
}
