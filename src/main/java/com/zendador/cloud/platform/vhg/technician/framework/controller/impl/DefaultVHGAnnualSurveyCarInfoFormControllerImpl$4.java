/*
 * Failure handler for the engine-state poll: it logs the error and asks the service to stop the
 * monitor session named by cid. It then marks the shared model as engine not started and
 * unsuccessful, with a fixed message, and emits it.
 */
package com.zendador.cloud.platform.vhg.technician.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class DefaultVHGAnnualSurveyCarInfoFormControllerImpl$4 implements Consumer<Throwable> {
    final DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller;
    final String cid;
    final ObservableEmitter emitter;

    DefaultVHGAnnualSurveyCarInfoFormControllerImpl$4(DefaultVHGAnnualSurveyCarInfoFormControllerImpl controller,
                                                      String cid,
                                                      ObservableEmitter emitter) {
        this.controller = controller;
        this.cid = cid;
        this.emitter = emitter;
    }

    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        // The stop request is best effort: any exception is only logged, so the model update and
        // emit below still happen.
        try {
            controller.$service().put(controller.$vhgApi().paramMonitorAction().stopMonitor(cid)).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        controller.$model().setEngineStarted(false);
        controller.$model().setSuccessful(false);
        controller.$model().setMessage("操作超时，请重新连接");
        emitter.onNext(controller.$model());
    }
}
