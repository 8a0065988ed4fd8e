/*
 * Forwards both feedback sends to an injected remote controller, passing the bean and the callback
 * through unchanged. The controller field is filled by the @ControllerInject annotation under the
 * name questionFeedBackController, so that injection must have run before sendMail or sendService
 * is called.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiQuestionFeedBackController;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.function.IDefaultQuestionFeedBackFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Model 实现类
 *
 */

public class DefaultQuestionFeedBackModelImpl extends DefaultModel<DefaultDataModel> implements IDefaultQuestionFeedBackFunction.Model {

    public DefaultQuestionFeedBackModelImpl(Context context) {
        super(context);
    }

    /**
     * Left package-private and set by the injection framework, so it stays null until injection
     * runs. getController and both send methods use this same instance.
     */
    @ControllerInject(name = "questionFeedBackController")
    RmiQuestionFeedBackController controller;

    @Override
    public RmiQuestionFeedBackController getController() {
        return controller;
    }


    @Override
    public void sendMail(QuestionFeedbackBean questionFeedbackBean,ExecuteConsumer<DefaultDataModel> callback) {
         controller.sendMail(questionFeedbackBean,callback);
    }

    @Override
    public void sendService(QuestionFeedbackBean questionFeedbackBean, ExecuteConsumer<DefaultDataModel> callback) {
        controller.sendService(questionFeedbackBean,callback);
    }
}
