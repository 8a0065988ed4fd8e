/*
 * Callback for the OBD ECU connect request that reports the outcome through the controller's
 * shared data model and the emitter held by the base callback. On success it marks the model
 * successful, emits it and completes the stream. On error it copies the display message, marks
 * failure and emits without completing.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.vhg.technician.business.api.domain.VHGConnectOBDEcuEntity;

import io.reactivex.ObservableEmitter;

class DefaultVHGAnnualSurveyCarInfoFormControllerImpl$1
        extends AbstractController<AnnualSurveyCarInfoFormDataModel>.ResponseResultCallback<ResponseResult<VHGConnectOBDEcuEntity>> {
    final DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller;

    DefaultVHGAnnualSurveyCarInfoFormControllerImpl$1(DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller,
                                                      ObservableEmitter emitter) {
        // The base callback is an inner class of the controller's base type, so it must be bound
        // to the controller instance; it also keeps the emitter used below.
        controller.super(emitter);
        this.controller = controller;
    }

    protected void onSuccessResult(ResponseResult<VHGConnectOBDEcuEntity> result) {
        controller.$model().setSuccessful(true);
        this.emitter.onNext(controller.$model());
        this.emitter.onComplete();
    }

    protected void onErrorResult(ErrorResult errorResult) {
        super.onErrorResult(errorResult);
        controller.$model().setMessage(errorResult.getDisplayMessage());
        controller.$model().setSuccessful(false);
        this.emitter.onNext(controller.$model());
    }
}
