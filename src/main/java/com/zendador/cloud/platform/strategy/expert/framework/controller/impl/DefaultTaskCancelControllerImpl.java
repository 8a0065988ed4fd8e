/*
 * Tells the remote party to cancel the current task and leaves remote mode. cancel builds a
 * TaskCancelMsg with the given reason and sends it over the remote conversation without a reply
 * callback. It then turns remote mode off and emits the data model marked successful. Success
 * reflects only that the send call returned, not any answer from the other side.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTaskCancelController;
import com.zendador.cloud.platform.strategy.core.framework.controller.TaskCancelControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TaskInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.TaskCancelMsg;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@RequiresDataModel(value = TaskInfoDataModel.class)
@Controller(name = "taskCancelController")
public class DefaultTaskCancelControllerImpl
        extends DefaultController<TaskInfoDataModel>
        implements RmiTaskCancelController {

    @Override
    public DataModelObservable<TaskInfoDataModel> cancel(final String reason) {
        return DataModelObservable.put(
                new ObservableOnSubscribe<TaskInfoDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<TaskInfoDataModel> emitter) {
                        // Reads the current TaskInfoDataModel synchronously through getDataModel.
                        TaskInfoDataModel model = getDataModel().execute();
                        TaskCancelMsg msg = new TaskCancelMsg();
                        // A null reason is sent as an empty string, so the message field is never
                        // null.
                        msg.reason = (reason == null) ? "" : reason;

                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new TaskCancelControllerHandler.Methods.CancelMethod(msg))
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get().send(message);

                        // Remote mode is cleared right after sending, before subscribers receive
                        // the result.
                        RemoteAgency.getInstance().setRemoteMode(false);

                        // Set without condition; an exception thrown by send ends the subscription
                        // before this point.
                        model.setSuccessful(true);
                        emitter.onNext(model);
                    }
                }
        );
    }
}
