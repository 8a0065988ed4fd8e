/*
 * Asks the remote side to move to, or close, a named route by sending a router message over the
 * remote conversation. forward and finish follow the same steps. Each sets the route name on the
 * shared RouterDataModel and builds a RemoteMessage from the matching handler method wrapping that
 * model. It then sends the message and, once a reply arrives, emits the model marked successful.
 * Nothing is emitted until the reply callback fires.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiRouterController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RouterControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@RequiresDataModel(
        value = RouterDataModel.class
)
@Controller(
        name = "routerController"
)
public class DefaultRouterControllerImpl
        extends AbstractController<RouterDataModel>
        implements RmiRouterController {

    @Override
    public DataModelObservable<RouterDataModel> forward(final String routerName) {
        return DataModelObservable.put(
                new ObservableOnSubscribe<RouterDataModel>() {
                    public void subscribe(final ObservableEmitter<RouterDataModel> emitter) {
                        // The shared model is changed in place, so the route name most recently
                        // set by forward or finish is the one that later readers see.
                        RouterDataModel model = $model();
                        model.setRouterName(routerName);

                        // The message is built after the route name is set, so it carries
                        // routerName.
                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new RouterControllerHandler.Methods.ForwardMethod(model))
                                .get();

                        // DefaultMessageCallback receives the emitter. Only onMessage is
                        // overridden here, so any other handling of the callback comes from that
                        // class.
                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get().send(message, new DefaultMessageCallback(emitter){
                            @Override
                            public void onMessage(RemoteMessage message) {
                                RouterDataModel model = $model();
                                // The reply's content is not inspected; any reply marks the
                                // request successful.
                                model.setSuccessful(Boolean.TRUE);
                                emitter.onNext(model);
                            }
                        });
                    }
                }
        );
    }

    @Override
    public DataModelObservable<RouterDataModel> finish(final String routerName) {
        return DataModelObservable.put(
                new ObservableOnSubscribe<RouterDataModel>() {
                    public void subscribe(final ObservableEmitter<RouterDataModel> emitter) {
                        // Same steps as forward, but the message is built from the finish method.
                        RouterDataModel model = $model();
                        model.setRouterName(routerName);

                        RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                                .create(new RouterControllerHandler.Methods.FinishMethod(model))
                                .get();

                        ConversationFactory.ConversationGenerator
                                .obtainRemote().get().send(message, new DefaultMessageCallback(emitter){
                            @Override
                            public void onMessage(RemoteMessage message) {
                                RouterDataModel model = $model();
                                model.setSuccessful(Boolean.TRUE);
                                emitter.onNext(model);
                            }
                        });
                    }
                }
        );
    }
}
