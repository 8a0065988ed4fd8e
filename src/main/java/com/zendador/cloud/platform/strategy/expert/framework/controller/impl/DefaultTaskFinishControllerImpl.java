/*
 * Sends a task-finish message to the remote party. The one-argument finish reads the task code
 * from the current remote conversation when it is called, then delegates to the two-argument form.
 * That form writes the code into the caller's message and sends it without waiting for a reply. It
 * then emits the shared model marked successful.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskFinishController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskFinishControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskFinishMsg;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@RequiresDataModel(value = TaskInfoDataModel.class)
@Controller(name = "taskFinishController")
public class DefaultTaskFinishControllerImpl
        extends DefaultController<TaskInfoDataModel>
        implements RmiTaskFinishController {

    @Override
    public DataModelObservable<TaskInfoDataModel> finish(final TaskFinishMsg msg) {
        // Read when finish is called, not at subscription, so a change of conversation in between
        // is not reflected.
        String taskCode = ConversationFactory.ConversationGenerator
                .obtainRemote().get().getTaskCode();
        return finish(taskCode, msg);
    }

    @Override
    public DataModelObservable<TaskInfoDataModel> finish(final String taskCode, final TaskFinishMsg msg) {
        return DataModelObservable.put(
                new ObservableOnSubscribe<TaskInfoDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<TaskInfoDataModel> emitter) {
                        // The message carries the task code given here.
                        msg.taskCode = taskCode;
                        // Built after the task code is set, so the sent message includes it. The
                        // caller's msg object is modified in the process.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new TaskFinishControllerHandler.Methods.FinishMethod(msg))
                                .get();

                        // The send takes no callback, so the success flag set below means only
                        // that send returned.
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get().send(message);

                        // The shared model is marked successful and emitted; it is not reset
                        // between calls.
                        $model().setSuccessful(Boolean.TRUE);
                        emitter.onNext($model());
                    }
                }
        );

    }
}
