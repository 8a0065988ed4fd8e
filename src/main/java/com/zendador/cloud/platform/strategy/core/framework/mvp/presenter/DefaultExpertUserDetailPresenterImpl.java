/*
 * Shows one expert user's details and runs remote-session actions on the user currently selected
 * in the shared data model. loadUser passes a user id to its task, while the request, transfer,
 * invite and replace-host tasks take no arguments and read getSelectedItem() themselves. A user
 * must therefore be selected before those actions are started. Each public method only starts the
 * task with its TaskEnums ordinal, and no error callback is registered for any task.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultExpertUserDetailFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultExpertUserDetailModelImpl;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.Observable;

public class DefaultExpertUserDetailPresenterImpl extends DefaultPresenter<
        IDefaultExpertUserDetailFunction.View,
        IDefaultExpertUserDetailFunction.Model,
        ExpertUserDataModel>
        implements IDefaultExpertUserDetailFunction.Presenter {

    /**
     * Each constant's ordinal is the id used to register its task and to start it.
     */
    protected enum TaskEnums{
        LOAD_USER,
        REQUEST_REMOTE,
        TRANSFER_REMOTE,
        INVITE_REMOTE,
        REPLACE_HOST
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LOAD_USER.ordinal(),
                args-> {
                    // loadUser always passes the id as args[0].
                    final String userId = (String)args[0];
                    return Observable.create(emitter -> $model().loadUser(userId, emitter::onNext));
                },
                IDefaultExpertUserDetailFunction.View::onShowUser);

        restartableFirst(TaskEnums.REQUEST_REMOTE.ordinal(),
                args-> Observable.create(emitter->{
                    // Read when the task runs, not when requestRemote is called, so it uses
                    // whatever is selected at that time.
                    ExpertUserEntity userInfo = $dataModel().getSelectedItem();

                    // Looks up a shared controller by key and casts it, so a controller of another
                    // type under that key fails here.
                    RmiUserInfoController controller = (RmiUserInfoController)ControllerSupportWrapper.getController("loginController");

                    controller.$model().setRemoteUserInfo(userInfo);

                    // No model call is made; the presenter's own data model is emitted once the
                    // selected user has been handed to the controller.
                    emitter.onNext($dataModel());
                }),
                (view, model)->{
                     view.onForwardCalling();
                });

        restartableFirst(TaskEnums.TRANSFER_REMOTE.ordinal(),
                args-> Observable.create(emitter->{
                    ExpertUserEntity userInfo = $dataModel().getSelectedItem();

                    $model().transferRemote(userInfo, emitter::onNext);
                }),
                (view, model)->{
                    // Success only tells the view; on failure the data model goes to the view,
                    // which can then show its outcome.
                    if(model.isSuccessful()){
                        view.onTransferredRemote();
                    }else{
                        view.onUpdateDataModel(model);
                    }
                });

        restartableFirst(TaskEnums.INVITE_REMOTE.ordinal(),
                args-> Observable.create(emitter->{
                    ExpertUserEntity userInfo = $dataModel().getSelectedItem();

                    $model().inviteRemote(userInfo, emitter::onNext);
                }),
                IDefaultExpertUserDetailFunction.View::onInvitedRemote);

        restartableFirst(TaskEnums.REPLACE_HOST.ordinal(),
                args-> Observable.create(emitter->{
                    ExpertUserEntity userInfo = $dataModel().getSelectedItem();

                    $model().replaceHost(userInfo, emitter::onNext);
                }),
                (view, model)->{
                    // Same split as the transfer task: a success callback, or the data model on
                    // failure.
                    if(model.isSuccessful()){
                        view.onReplacedHost();
                    }else{
                        view.onUpdateDataModel(model);
                    }
                });
    }

    @Override
    protected IDefaultExpertUserDetailFunction.Model onCreateModel(Context context) {
        return new DefaultExpertUserDetailModelImpl(context);
    }

    @Override
    public void loadUser(String userId) {
        start(TaskEnums.LOAD_USER.ordinal(), userId);
    }

    @Override
    public void requestRemote() {
        start(TaskEnums.REQUEST_REMOTE.ordinal());
    }

    @Override
    public void transferRemote() {
        start(TaskEnums.TRANSFER_REMOTE.ordinal());
    }

    @Override
    public void inviteRemote() {
        start(TaskEnums.INVITE_REMOTE.ordinal());
    }

    @Override
    public void replaceHost() {
        start(TaskEnums.REPLACE_HOST.ordinal());
    }
}
