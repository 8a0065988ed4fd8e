/*
 * Runs the annual survey check through the injected controller and exposes results as RxJava
 * Observables. A sibling model takes a consumer; this one returns streams that the caller must
 * subscribe to.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiAnnualSurveyCheckController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.Observable;

public class DefaultAnnualSurveyCheckModelImpl extends DefaultModel<AnnualSurveyReportDataModel>
        implements IDefaultAnnualSurveyCheckFunction.Model {

    @ControllerInject(name = "annualSurveyCheckController")
    protected RmiAnnualSurveyCheckController controller;

    public DefaultAnnualSurveyCheckModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiAnnualSurveyCheckController getController() {
        return controller;
    }

    /**
     * Unwraps the controller's check operation with get() and returns the Observable of report
     * data.
     */
    @Override
    public Observable<AnnualSurveyReportDataModel> check() {
        return getController().check().get();
    }

    /**
     * Gives a separate stream of CheckEvent status updates, apart from the final report returned
     * by check.
     */
    @Override
    public Observable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus() {
        return getController().subjectCheckStatus().get();
    }

}
