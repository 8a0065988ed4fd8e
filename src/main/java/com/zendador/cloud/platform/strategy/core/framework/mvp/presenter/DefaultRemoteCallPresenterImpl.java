/*
 * Drives a remote call screen: each action method starts a numbered task, the task runs one model
 * call, and the resulting data model is handed back to the view. Tasks are registered once in
 * onCreateTask under the ordinal of a TaskEnums constant, and the public methods start them by
 * that same ordinal, so each constant names exactly one task id. Several handlers switch the
 * shared RemoteAgency singleton into or out of remote and meeting mode, mostly only after the
 * model reports success. Sound playback is stopped again when the presenter is destroyed.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RemoteDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultRemoteCallFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultRemoteCallModelImpl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.tools.OnCallMediaTools;

import io.reactivex.Observable;

public class DefaultRemoteCallPresenterImpl extends DefaultPresenter<IDefaultRemoteCallFunction.View, IDefaultRemoteCallFunction.Model, RemoteDataModel>
                                            implements IDefaultRemoteCallFunction.Presenter {

    /**
     * Ordinals of these constants are the task ids used both when registering in onCreateTask and
     * when calling start, so registration and starting must always go through ordinal() of the
     * same constant.
     */
    protected enum TaskEnums{
        DISPLAY,
        REQUEST_REMOTE,
        ACCEPT_REMOTE,
        REFUSE_REMOTE,
        TRANSFER_REMOTE,
        ACCEPT_TRANSFER,
        REFUSE_TRANSFER,
        ACCEPT_INVITE,
        REFUSE_INVITE,
        HANGUP_REMOTE,
        FINISH_TASK,
        CANCEL_TASK,
        EXIT_MEETING,
        PLAY_SOUND,
        STOP_SOUND,
        ACCEPT_REPLACE_HOST,
        REFUSE_REPLACE_HOST,
    }
    public boolean isInitAVRemote = false;
    private OnCallMediaTools onCallMediaTools;

    public boolean getInitAVRemote() {
        return isInitAVRemote;
    }
    /**
     * Pushes the remote user info held in the data model to the view as soon as the view is
     * attached, before any task has run.
     */
    @Override
    protected void onTakeView(IDefaultRemoteCallFunction.View view) {
        super.onTakeView(view);
        view.onShowRemoteUser($dataModel().getRemoteUserInfo());
    }

    /**
     * Each registration pairs a producer, which wraps a callback-style model method in an
     * Observable by forwarding its result to emitter.onNext, with a view handler that receives the
     * emitted model; none of these emitters call onComplete or onError.
     */
    @Override
    protected void onCreateTask() {
        // The display task emits the presenter's own data model directly, without any call on the
        // remote model.
        restartableFirst(
            TaskEnums.DISPLAY.ordinal(),
            os -> Observable.create(emitter -> emitter.onNext($dataModel())),
            IDefaultRemoteCallFunction.View::onDisplayModel
        );

        restartableFirst(
            TaskEnums.REQUEST_REMOTE.ordinal(), 
            os -> Observable.create(emitter -> $model().requestRemote(emitter::onNext)),
            (view, model) -> {
                // clearResult is called only after the view has read the result, so the view
                // always sees the outcome of this request before it is reset.
                view.onRequestedRemote(model);
                model.clearResult();
            }
        );

        restartableFirst(
            TaskEnums.ACCEPT_REMOTE.ordinal(),
            os -> Observable.create(emitter -> $model().acceptRemote(emitter::onNext)),
            (view, model) -> {
                view.onAcceptedRemote(model);
                model.clearResult();
            }
        );

        restartableFirst(
            TaskEnums.REFUSE_REMOTE.ordinal(),
            os -> Observable.create(emitter -> {
                // A refusal from this side is sent as a cancel carrying the expert-refuse tip
                // text; HANGUP_REMOTE sends the technician-refuse text and CANCEL_TASK an empty
                // message, all through the same cancelTask call.
                String message = getContext().getResources()
                                    .getString(R.string.conversation_remote_tips_expert_user_refuse_request);
                $model().cancelTask(message, emitter::onNext);
            }),
            (view, model) -> {
                view.onCanceledTask(model);
                model.clearResult();
            }
        );

        restartableFirst(
                TaskEnums.ACCEPT_TRANSFER.ordinal(),
                os -> Observable.create(emitter -> $model().updateStatus(ConversationCode.TASK_STATUS_AGREE_TRANSFER, emitter::onNext)),
                (view, model) -> {
                    // Remote mode is switched on only when the status update succeeded; the view
                    // is told in either case, so it has to check isSuccessful itself.
                    if(model.isSuccessful()) RemoteAgency.getInstance().setRemoteMode(true);
                    view.onAcceptedRemote(model);
                    model.clearResult();
                }
        );

        restartableFirst(
                TaskEnums.REFUSE_TRANSFER.ordinal(),
                os -> Observable.create(emitter -> $model().updateStatus(ConversationCode.TASK_STATUS_REFUSE_TRANSFER, emitter::onNext)),
                (view, model) -> {
                    view.onCanceledTask(model);
                    model.clearResult();
                }
        );


        restartableFirst(
                TaskEnums.ACCEPT_INVITE.ordinal(),
                os -> Observable.create(emitter -> $model().updateStatus(ConversationCode.TASK_STATUS_AGREE_INVITE, emitter::onNext)),
                (view, model) -> {
                    // Accepting an invite enters both remote mode and meeting mode, whereas
                    // accepting a transfer sets remote mode only.
                    if(model.isSuccessful()) {
                        RemoteAgency.getInstance().setRemoteMode(true);
                        RemoteAgency.getInstance().setRemoteMeetingMode(true);
                    }
                    view.onAcceptedInvite(model);
                    model.clearResult();
                }
        );

        restartableFirst(
                TaskEnums.REFUSE_INVITE.ordinal(),
                os -> Observable.create(emitter -> $model().updateStatus(ConversationCode.TASK_STATUS_REFUSE_INVITE, emitter::onNext)),
                (view, model) -> {
                    view.onRefusedInvite(model);
                    model.clearResult();
                }
        );

        restartableFirst(
                TaskEnums.HANGUP_REMOTE.ordinal(),
                os -> Observable.create(emitter -> {
                    String message = getContext().getResources()
                            .getString(R.string.conversation_remote_tips_technician_user_refuse_request);
                    $model().cancelTask(message, emitter::onNext);
                }),
                (view, model) -> {
                    view.onCanceledTask(model);
                    model.clearResult();
                }
        );

        restartableFirst(
            TaskEnums.FINISH_TASK.ordinal(),
            os -> Observable.create(emitter -> $model().finishTask(emitter::onNext)),
            (view, model) -> {
                view.onFinishedTask(model);
                model.clearResult();
            }
        );

        restartableFirst(
                TaskEnums.CANCEL_TASK.ordinal(),
                os -> Observable.create(emitter -> $model().cancelTask("", emitter::onNext)),
                (view, model) -> {
                    view.onCanceledTask(model);
                    model.clearResult();
                }
        );

        restartableFirst(
                TaskEnums.EXIT_MEETING.ordinal(),
                os -> Observable.create(emitter -> $model().updateStatus(ConversationCode.TASK_STATUS_MEETING_EXIT, emitter::onNext)),
                (view, model) -> {
                    // Leaving a meeting clears remote mode whether or not the status update
                    // succeeded.
                    RemoteAgency.getInstance().setRemoteMode(false);
                    view.onCanceledTask(model);
                    model.clearResult();
                }
        );

        // The play and stop producers never emit a value, so their view handlers have nothing to
        // receive and stay empty.
        restartableFirst(TaskEnums.PLAY_SOUND.ordinal(),
                os -> Observable.create(emitter -> OnCallMediaTools.get(getContext()).play()),
                (view, model) -> {
                }
        );

        restartableFirst(TaskEnums.STOP_SOUND.ordinal(),
                os -> Observable.create(emitter -> OnCallMediaTools.get().stop()),
                (view, model) -> {
                }
        );

        restartableFirst(TaskEnums.ACCEPT_REPLACE_HOST.ordinal(),
                os -> Observable.create(emitter -> $model().updateStatus(ConversationCode.TASK_STATUS_AGREE_REPLACE_HOST, emitter::onNext)),
                (view, model) -> {
                    // Taking over as host keeps remote mode on but switches meeting mode off, the
                    // opposite of the meeting flag set when accepting an invite.
                    if(model.isSuccessful()) {
                        RemoteAgency.getInstance().setRemoteMode(true);
                        RemoteAgency.getInstance().setRemoteMeetingMode(false);
                    }
                    view.onAcceptedRemote(model);
                    model.clearResult();
                }
        );
        restartableFirst(TaskEnums.REFUSE_REPLACE_HOST.ordinal(),
                os -> Observable.create(emitter -> $model().updateStatus(ConversationCode.TASK_STATUS_REFUSE_REPLACE_HOST, emitter::onNext)),
                (view, model) -> {
                    // Here the result is cleared before the view is notified, and onFinishCall
                    // gets no model, so the view only learns that the call should end.
                    model.clearResult();
                    view.onFinishCall();
                }
        );
    }



    /**
     * Supplies the model that every task producer reaches through $model().
     */
    @Override
    protected IDefaultRemoteCallFunction.Model onCreateModel(Context context) {
        return new DefaultRemoteCallModelImpl(context);
    }

    @Override
    public void display() {
        start(TaskEnums.DISPLAY.ordinal());
    }

    @Override
    public void requestRemote() {
        start(TaskEnums.REQUEST_REMOTE.ordinal());
    }

    // app event为：app.remote.call.action.accept
    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.accept")
    public void acceptRemote() {
        start(TaskEnums.ACCEPT_REMOTE.ordinal());
    }

    // app event为：app.remote.call.action.refuse
    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.refuse")
    public void refuseRemote() {
        start(TaskEnums.REFUSE_REMOTE.ordinal());
    }


    @Override
    public void transferRemote() {
    }

    @Override
    public void acceptTransfer() {
        start(TaskEnums.ACCEPT_TRANSFER.ordinal());
    }

    @Override
    public void refuseTransfer() {
        start(TaskEnums.REFUSE_TRANSFER.ordinal());
    }

    @Override
    public void acceptInvite() {
        start(TaskEnums.ACCEPT_INVITE.ordinal());
    }

    @Override
    public void refuseInvite() {
        start(TaskEnums.REFUSE_INVITE.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.hangup")
    public void hangupRemote() {
        start(TaskEnums.HANGUP_REMOTE.ordinal());
    }

    // app event为：app.remote.call.action.finish
    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.finish")
    public void finishTask() {
        start(TaskEnums.FINISH_TASK.ordinal());
    }

    // app event为：app.remote.call.action.cancel
    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.cancel")
    public void cancelTask() {
        start(TaskEnums.CANCEL_TASK.ordinal());
    }

    @Override
    @UmengBehaviorTrace(eventId = "app.remote.call.action.exitMeeting")
    public void exitMeeting() {
        start(TaskEnums.EXIT_MEETING.ordinal());
    }

    @Override
    public void acceptReplaceHost() {
        start(TaskEnums.ACCEPT_REPLACE_HOST.ordinal());
    }

    @Override
    public void refuseReplaceHost() {
        Log.i("RemoteCallFragment", "request===refuseReplaceHost:" + TaskEnums.REFUSE_REPLACE_HOST);
        start(TaskEnums.REFUSE_REPLACE_HOST.ordinal());
    }

    @Override
    public void playSound() {
        start(TaskEnums.PLAY_SOUND.ordinal());
    }

    @Override
    public void stopSound() {
        start(TaskEnums.STOP_SOUND.ordinal());
    }

    @Override
    protected void onDestroy() {
        // The stop task is started before super.onDestroy so a playing tone does not continue
        // after the screen goes away.
        start(TaskEnums.STOP_SOUND.ordinal());
        super.onDestroy();
    }
}
