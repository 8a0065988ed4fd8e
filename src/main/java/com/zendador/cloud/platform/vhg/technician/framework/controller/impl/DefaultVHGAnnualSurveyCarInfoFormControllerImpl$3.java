/*
 * Success handler for the engine-state poll: the item list it receives is ignored, and the
 * controller's shared model is marked with engine started, success and form step 3, then emitted.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGParamMonitorInfoItemEntity;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;

class DefaultVHGAnnualSurveyCarInfoFormControllerImpl$3 implements Consumer<List<VHGParamMonitorInfoItemEntity>> {
    final DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller;
    final ObservableEmitter emitter;

    DefaultVHGAnnualSurveyCarInfoFormControllerImpl$3(DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller,
                                                      ObservableEmitter emitter) {
        this.controller = controller;
        this.emitter = emitter;
    }

    public void accept(List<VHGParamMonitorInfoItemEntity> willBeCallbackedValue) throws Exception {
        controller.$model().setEngineStarted(true);
        controller.$model().setSuccessful(true);
        controller.$model().setStep(3);
        // The emitter is not completed here, so the stream stays open after this update.
        emitter.onNext(controller.$model());
    }
}
