/*
 * Binds annualSurveyCheckController to two actions, check and subjectCheckStatus: static methods
 * register listeners with MessageHandler under those names, and the Methods classes build matching
 * BaseControllerMethod messages.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnCheckStatusChangedListener;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;

public class AnnualSurveyCheckControllerHandler {

    public static void registerCheckListener(OnCheckListener listener) {
        MessageHandler.registerListener("annualSurveyCheckController", "check", listener);
    }

    /**
     * Registered under subjectCheckStatus, the same action name SubjectCheckStatusMethod uses.
     */
    public static void registerSubjectCheckStatusListener(OnCheckStatusChangedListener listener) {
        MessageHandler.registerListener("annualSurveyCheckController", "subjectCheckStatus", listener);
    }

    /**
     * Keep each action string identical to the one in its register method.
     */
    public interface Methods{
        class SubjectCheckStatusMethod extends BaseControllerMethod {
            public SubjectCheckStatusMethod() {
                super("annualSurveyCheckController", "subjectCheckStatus");
            }
            /**
             * Carries a CheckEvent of IDefaultAnnualSurveyCheckFunction rather than a data model.
             */
            public SubjectCheckStatusMethod(IDefaultAnnualSurveyCheckFunction.CheckEvent checkEvent) {
                super("annualSurveyCheckController", "subjectCheckStatus", checkEvent);
            }
        }

        class CheckMethod extends BaseControllerMethod {
            public CheckMethod() {
                super("annualSurveyCheckController", "check");
            }
            /**
             * Carries the report data model; the no-argument form sends the names alone.
             */
            public CheckMethod(AnnualSurveyReportDataModel reportDataModel) {
                super("annualSurveyCheckController", "check", reportDataModel);
            }
        }

    }
}
