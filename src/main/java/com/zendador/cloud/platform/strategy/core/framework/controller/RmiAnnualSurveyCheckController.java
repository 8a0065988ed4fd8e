/*
 * Declares the annual-survey check controller: check returns the report model, while
 * subjectCheckStatus exposes a separate MutableObservable of
 * IDefaultAnnualSurveyCheckFunction.CheckEvent values.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.MutableObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;

/**
 * 年检操作类
 */
public interface RmiAnnualSurveyCheckController extends RmiController<AnnualSurveyReportDataModel> {
    String ControllerName = "annualSurveyCheckController";

    DataModelObservable<AnnualSurveyReportDataModel> check();

    /**
     * Typed by event rather than by the report model, unlike check.
     */
    MutableObservable<IDefaultAnnualSurveyCheckFunction.CheckEvent> subjectCheckStatus();
}
