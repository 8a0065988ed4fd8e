/*
 * Declares the three roles of the feedback-sending screen. The model submits a
 * QuestionFeedbackBean either by mail or to a service and reports back through a callback. The
 * presenter exposes the same two sends without a callback, and the view is told only when a send
 * succeeded.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;

/**
 * QuestionFeedBack Model、View 、Presenter 接口
 *
 */

public interface IDefaultQuestionFeedBackFunction {

   interface Model extends IDefaultModel<DefaultDataModel> {

      void sendMail(QuestionFeedbackBean questionFeedbackBean, ExecuteConsumer<DefaultDataModel> callback);

      void sendService(QuestionFeedbackBean questionFeedbackBean, ExecuteConsumer<DefaultDataModel> callback);
   }

   interface View extends IDefaultView<DefaultDataModel> {

      /**
       * The presenter calls this only when the result is successful and a view is attached.
       */
      void sendSuccess();

   }

   interface Presenter {

      void sendMail(QuestionFeedbackBean questionFeedbackBean);

      void sendService(QuestionFeedbackBean questionFeedbackBean);
   }
}
