/*
 * Sends router forward and finish requests to the remote side, one per public method. Each method
 * builds a DataModelObservable whose emitter sets the router name and a TRUE success flag on a
 * RouterDataModel and emits it. The emitted model then passes through a RemoteConversationFunc,
 * which wraps it in the matching RouterControllerHandler method, asks for a response and sends the
 * message over the remote conversation. forward and finish follow the same path and differ in how
 * they obtain the model and in which handler method they send.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(RouterDataModel.class)
@Controller(name = "routerController")
public class DefaultRouterControllerImpl extends AbstractController<RouterDataModel>
        implements RmiRouterController {

    public DefaultRouterControllerImpl() {
    }

    @Override
    public DataModelObservable<RouterDataModel> forward(String routerName) {
        // The emitter emits exactly once, with the router name and success flag already set,
        // before the remote transform sees the model.
        return DataModelObservable
                .<RouterDataModel>put(emitter -> {
                    // forward gets its model from getDataModel().execute(), while finish reads
                    // $model().
                    RouterDataModel model = getDataModel().execute();
                    model.setRouterName(routerName);
                    model.setSuccessful(Boolean.TRUE);
                    emitter.onNext(model);
                })
                .transform(new RemoteConversationFunc<RouterDataModel>() {
                    // Wraps the emitted model in a ForwardMethod and marks the message
                    // withResponse(), so the remote side is asked to reply.
                    @Override
                    protected void accept(RouterDataModel model) {
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new RouterControllerHandler.Methods.ForwardMethod(model))
                                .withResponse()
                                .get();
                        // A remote conversation is obtained again for each send; none is kept on
                        // the controller.
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }

    @Override
    public DataModelObservable<RouterDataModel> finish(String routerName) {
        return DataModelObservable
                .<RouterDataModel>put(emitter -> {
                    RouterDataModel model = $model();
                    model.setRouterName(routerName);
                    model.setSuccessful(Boolean.TRUE);
                    emitter.onNext(model);
                })
                .transform(new RemoteConversationFunc<RouterDataModel>() {
                    @Override
                    protected void accept(RouterDataModel model) {
                        // Same path as forward, except the model is wrapped in a FinishMethod.
                        RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                                .create(new RouterControllerHandler.Methods.FinishMethod(model))
                                .withResponse()
                                .get();
                        ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
                    }
                });
    }
}
