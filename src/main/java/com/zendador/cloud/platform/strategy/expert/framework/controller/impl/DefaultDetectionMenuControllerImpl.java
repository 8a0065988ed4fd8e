/*
 * Exposes the detection menu actions as reactive operations that each fill the controller's
 * DetectionMenuDataModel and emit it to the subscriber. Every method wraps its work in an
 * ObservableOnSubscribe handed to DataModelObservable.put, so nothing runs until that source is
 * subscribed. Some methods only mark the model successful. The forward methods ask
 * RouterControllerBridge to navigate and copy the returned RouterDataModel into the model. The
 * disconnect methods delegate to the controller registered as carBoxController. In each case the
 * value is emitted through onNext alone; no onComplete or onError is issued here.
 */
package com.zendador.cloud.platform.strategy.expert.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bridge.RouterControllerBridge;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDetectionMenuController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.DefaultController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.RouterDataModel;
import com.zendador.sdk.knife.annotation.Controller;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Registered under the name detectionMenuController. The data model type given to
 * RequiresDataModel matches the generic parameter of DefaultController, which is the type $model()
 * returns here.
 */
@RequiresDataModel(value = DetectionMenuDataModel.class)
@Controller(name = "detectionMenuController")
public class DefaultDetectionMenuControllerImpl extends DefaultController<DetectionMenuDataModel> implements RmiDetectionMenuController {

    @Override
    public DataModelObservable<DetectionMenuDataModel> config() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // The success flag is set before onNext, so the subscriber already sees it on the
                // emitted model; no other field is touched.
                $model().setSuccessful(true);

                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> showMenuList() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // Like config, this only reports success; no router or remote call is made.
                $model().setSuccessful(true);

                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardMenu() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // This also reports success without navigating; the routed variants below are the
                // ones that call RouterControllerBridge.
                $model().setSuccessful(true);

                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardOneKey() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // Navigation goes through the bridge's dedicated forward_detection_oneKey call.
                // Emission waits until its ExecuteConsumer receives the RouterDataModel, so the
                // subscriber sees nothing if that callback never fires.
                RouterControllerBridge
                        .getInstance()
                        .forward_detection_oneKey()
                        .execute(new ExecuteConsumer<RouterDataModel>() {
                            @Override
                            public void accept(RouterDataModel model) {
                                // setResult takes the router's outcome as a whole. No
                                // setSuccessful call is made here, so the success state the
                                // subscriber sees is whatever setResult carries over.
                                $model().setResult(model);

                                emitter.onNext($model());
                            }
                        });
            }
        });
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardDiagnosis() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // Same pattern as forwardOneKey, using the bridge's forward_detection_diagnosis
                // call.
                RouterControllerBridge
                        .getInstance()
                        .forward_detection_diagnosis()
                        .execute(new ExecuteConsumer<RouterDataModel>() {
                            @Override
                            public void accept(RouterDataModel model) {
                                $model().setResult(model);

                                emitter.onNext($model());
                            }
                        });
            }
        });
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardRewrite() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // Same pattern again with forward_detection_rewrite; the model is emitted only
                // from inside the callback.
                RouterControllerBridge
                        .getInstance()
                        .forward_detection_rewrite()
                        .execute(new ExecuteConsumer<RouterDataModel>() {
                            @Override
                            public void accept(RouterDataModel model) {
                                $model().setResult(model);

                                emitter.onNext($model());
                            }
                        });

            }
        });

    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardRemote() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // No remote connection is opened here; the method only flags success and emits.
                $model().setSuccessful(true);

                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardAnnualSurvey() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // Unlike the getInstance() methods, this one uses router().forward with the string
                // key detection$annual_survey, so the target is chosen by that exact string.
                RouterControllerBridge
                        .router()
                        .forward("detection$annual_survey")
                        .execute(new ExecuteConsumer<RouterDataModel>() {
                            @Override
                            public void accept(RouterDataModel model) {
                                $model().setResult(model);

                                emitter.onNext($model());
                            }
                        });
            }
        });


    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> forwardOBDInfo() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // Same string-keyed forward as forwardAnnualSurvey, with the key
                // detection$obd_info.
                RouterControllerBridge
                        .router()
                        .forward("detection$obd_info")
                        .execute(new ExecuteConsumer<RouterDataModel>() {
                            @Override
                            public void accept(RouterDataModel model) {
                                $model().setResult(model);

                                emitter.onNext($model());
                            }
                        });
            }
        });

    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> disconnectEcu() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // The car box controller is looked up by the name carBoxController at subscribe
                // time and cast to RmiCarBoxController. Whatever is registered under that name
                // must implement that interface, or the cast throws ClassCastException.
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");

                carBoxController.disconnectEcu()
                        .execute(new ExecuteConsumer<CarBoxDataModel>() {
                            @Override
                            public void accept(CarBoxDataModel model) {
                                // reset
                                model.clearResult();
                                // The car box model's result is cleared before success is
                                // reported. Success is set regardless of what that model held, so
                                // this method reports success whenever the disconnectEcu callback
                                // runs.
                                $model().setSuccessful(true);

                                emitter.onNext($model());
                            }
                        });
            }
        });
    }

    @Override
    public DataModelObservable<DetectionMenuDataModel> disconnect() {
        return DataModelObservable.put(new ObservableOnSubscribe<DetectionMenuDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<DetectionMenuDataModel> emitter) throws Exception {

                // Same lookup as disconnectEcu; the only difference is that disconnect() is called
                // instead of disconnectEcu().
                RmiCarBoxController carBoxController = (RmiCarBoxController) ControllerSupportWrapper.getController("carBoxController");

                carBoxController.disconnect()
                        .execute(new ExecuteConsumer<CarBoxDataModel>() {
                            @Override
                            public void accept(CarBoxDataModel model) {
                                // reset
                                model.clearResult();
                                // As in disconnectEcu, the car box result is cleared first and
                                // success is reported unconditionally once the callback arrives.
                                $model().setSuccessful(true);

                                emitter.onNext($model());
                            }
                        });
            }
        });
    }
}
