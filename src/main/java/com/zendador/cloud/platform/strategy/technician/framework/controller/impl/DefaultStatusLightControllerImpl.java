/*
 * Polls the car box status light on a timer and pushes each reading to the remote side through a
 * StatusLightDataModel. registerStatusLight starts the polling through startGetLightState and
 * emits once for every reading. Each reading is stored both as the raw integer and as a parsed
 * CarBoxStatus, then sent as a GetLightStatusMethod message. unregisterStatusLight disposes the
 * polling subscription held in mStatusLightDisposable, the one piece of state the methods share.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.carbox.core.CarBoxManager;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.CarBoxStatus;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.LightControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiStatusLightController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.StatusLightDataModel;
import com.zendador.cloud.platform.strategy.core.framework.functions.RemoteConversationFunc;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@RequiresDataModel(StatusLightDataModel.class)
@Controller(name = "lightController")
public class DefaultStatusLightControllerImpl extends DefaultController<StatusLightDataModel> implements RmiStatusLightController {

    /**
     * The subscription of the latest startGetLightState call (a new call ends the one before); the
     * one unregisterStatusLight disposes.
     */
    private Disposable mStatusLightDisposable = null;

    /**
     * The data model is set up while the controller is being built, so later calls to $model()
     * inside the callbacks have a model to use.
     */
    public DefaultStatusLightControllerImpl() {
        initDataModel().execute();
    }

    @Override
    public DataModelObservable<StatusLightDataModel> registerStatusLight() {
        // This observable can emit many times: every poll tick that yields a state calls onNext
        // again, each time with the same $model() instance updated in place.
        return DataModelObservable.<StatusLightDataModel>put(emitter -> {
            startGetLightState(state -> {
                StatusLightDataModel dataModel = $model();
                // The parsed CarBoxStatus and the raw integer state are both kept on the model.
                dataModel.setCarBoxStatus(CarBoxStatus.parseState(state));
                dataModel.setLightStatus(state);
                emitter.onNext(dataModel);
            });
        }).transform(new RemoteConversationFunc<StatusLightDataModel>() {
            @Override
            protected void accept(StatusLightDataModel dataModel) {
                // No withResponse() is added here, unlike the router and template messages, so
                // each light update is sent without asking for a reply.
                RemoteMessage remoteMessage = ConversationFactory.RemoteMessageGenerator
                        .create(new LightControllerHandler.Methods.GetLightStatusMethod(dataModel))
                        .get();
                ConversationFactory.ConversationGenerator.obtainRemote().get().send(remoteMessage);
            }
        });
    }

    @Override
    public DataModelObservable<StatusLightDataModel> unregisterStatusLight() {
        return DataModelObservable
                .put(emitter -> {
                    // Setting the field to null makes a second unregister call do nothing. The
                    // current model is emitted even when no polling was running.
                    if (null != mStatusLightDisposable) {
                        mStatusLightDisposable.dispose();
                        mStatusLightDisposable = null;
                    }
                    emitter.onNext($model());
                });
    }

    /**
     * Disposes any earlier poll first, so only one timer runs per controller. The interval fires
     * first at 300 ms and then every 3000 ms, giving ticks at 300, 3300 and 6300 ms, all on the io
     * scheduler. Each tick defers a fresh status-light read, and onErrorResumeNext(empty) turns a
     * failed read into a skipped tick, so the timer keeps running. Because of flatMap, reads that
     * take longer than 3 s can overlap. If onNextAppend throws, the stream ends and the empty
     * error handler drops the exception.
     */
    protected void startGetLightState(Consumer<Integer> onNextAppend){
        if (null != mStatusLightDisposable) mStatusLightDisposable.dispose();
        mStatusLightDisposable = Observable.interval(300, 3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(aLong -> Observable.defer(() -> CarBoxManager.getInstance().getAssistantAction().getStatusLight().get())
                        .onErrorResumeNext(Observable.empty()))
                .doOnNext(onNextAppend)
                .subscribe(state -> { }, throwable -> { });
    }
}
