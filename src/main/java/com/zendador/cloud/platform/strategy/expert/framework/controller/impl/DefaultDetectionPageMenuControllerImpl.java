/*
 * Handles page menu navigation by forwarding to a view through the router controller inherited
 * from BaseDetectionPageMenuControllerImpl, then mirroring the router's outcome into a
 * MenuInfoDataModel. Both methods build an ObservableOnSubscribe that calls forward when
 * subscribed. In the callback it records the view name, success flag and message, picks the
 * message type, and emits the model once.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseDetectionPageMenuControllerImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Registered under the name menuController; getRouterController and $model() are not defined here
 * and come from the base class.
 */
@Controller(name = "menuController")
public class DefaultDetectionPageMenuControllerImpl extends BaseDetectionPageMenuControllerImpl {

    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenu() {
        return DataModelObservable.put(new ObservableOnSubscribe<MenuInfoDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<MenuInfoDataModel> emitter) throws Exception {

                // The target view is fixed to detection$diagnosis rather than taken from a
                // parameter.
                getRouterController()
                        .forward("detection$diagnosis")
                        .execute(new ExecuteConsumer<RouterDataModel>() {
                            @Override
                            public void accept(RouterDataModel model) {
                                $model().setViewName("detection$diagnosis");
                                $model().setSuccessful(model.isSuccessful());
                                $model().setMessage(model.getMessage());
                                // Success maps to MessageType.Null and failure to Alert. A router
                                // result with isSuccessful false and a message leaves successful
                                // false, the same message, and type Alert.
                                $model().setMessageType(model.isSuccessful()
                                                ? DataModel.MessageType.Null
                                                : DataModel.MessageType.Alert);

                                emitter.onNext($model());
                            }
                        });


            }
        });
    }

    @Override
    public DataModelObservable<MenuInfoDataModel> forwardMenuItem(final String viewName) {
        return DataModelObservable.put(new ObservableOnSubscribe<MenuInfoDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<MenuInfoDataModel> emitter) throws Exception {

                // viewName is passed to forward unchanged; it is final so the anonymous callbacks
                // can capture it.
                getRouterController()
                        .forward(viewName)
                        .execute(new ExecuteConsumer<RouterDataModel>() {
                            @Override
                            public void accept(RouterDataModel model) {
                                // The requested view name is recorded even when the forward fails,
                                // so whenever the callback runs the model names the view that was
                                // attempted.
                                $model().setViewName(viewName);
                                $model().setSuccessful(model.isSuccessful());
                                $model().setMessage(model.getMessage());
                                $model().setMessageType(model.isSuccessful()
                                                ? DataModel.MessageType.Null
                                                : DataModel.MessageType.Alert);

                                emitter.onNext($model());
                            }
                        });


            }
        });
    }
}
