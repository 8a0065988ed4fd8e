/*
 * Tracks the car box status light and streams its updates to subscribers. Registering first emits
 * the model marked as connecting to the box. It then installs a listener that copies each light
 * status update into the shared model, derives the car box status from it and emits again.
 * Unregistering removes the stored listener and emits the current model. The constructor
 * initializes the data model eagerly, so $model() is ready before either call.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.LightControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnStatusLightUpdateListener;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

@RequiresDataModel(value = StatusLightDataModel.class)
@Controller(name = "lightController")
public class DefaultStatusLightControllerImpl
        extends DefaultController<StatusLightDataModel>
        implements RmiStatusLightController {

    /**
     * Holds the most recent listener so that unregisterStatusLight can remove it. Each
     * registration replaces it, and earlier listeners are no longer referenced here.
     */
    private OnStatusLightUpdateListener mOnStatusLightUpdateListener;

    public DefaultStatusLightControllerImpl() {
        super();
        // Runs the data model initialization synchronously during construction.
        initDataModel().execute();
    }

    @Override
    public DataModelObservable<StatusLightDataModel> registerStatusLight() {
        return DataModelObservable.put(
                new ObservableOnSubscribe<StatusLightDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<StatusLightDataModel> emitter) {
                        // This is emitted before the listener exists, so subscribers see an
                        // initial state at once.
                        $model().setCarBoxStatus(CarBoxStatus.CONNECTION_BOX);
                        emitter.onNext($model());
                        LightControllerHandler.registerGetLightStatusListener(
                                mOnStatusLightUpdateListener = new OnStatusLightUpdateListener() {
                                    @Override
                                    public void onUpdateLightStatus(StatusLightDataModel model) {
                                        // A null status is treated as 1. For example, a null
                                        // update sets lightStatus to 1 and carBoxStatus to
                                        // parseState(1).
                                        int status = (model.getLightStatus() == null) ? 1 : model.getLightStatus();
                                        $model().setLightStatus(status);
                                        $model().setCarBoxStatus(CarBoxStatus.parseState(status));
                                        emitter.onNext($model());
                                    }
                                }
                        );
                    }
                }
        );
    }

    @Override
    public DataModelObservable<StatusLightDataModel> unregisterStatusLight() {
        return DataModelObservable.put(
                new ObservableOnSubscribe<StatusLightDataModel>() {
                    @Override
                    public void subscribe(final ObservableEmitter<StatusLightDataModel> emitter) {
                        // Covers an unregister that comes before any register. The field is left
                        // set after removal.
                        if(mOnStatusLightUpdateListener != null) {
                            MessageHandler.unregisterListener(mOnStatusLightUpdateListener);
                        }
                        emitter.onNext($model());
                    }
                }
        );

    }
}
