/*
 * Declares a feedback controller on DefaultDataModel with two calls, sendService and sendMail,
 * that each send a QuestionFeedbackBean. Both return nothing and report through the given
 * ExecuteConsumer.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;

public interface RmiQuestionFeedBackController extends RmiController<DefaultDataModel> {
    String ControllerName = "questionFeedBackController";

    void sendService(QuestionFeedbackBean questionFeedbackBean, ExecuteConsumer<DefaultDataModel> executeConsumer);
    void sendMail(QuestionFeedbackBean questionFeedbackBean, ExecuteConsumer<DefaultDataModel> executeConsumer);
}
