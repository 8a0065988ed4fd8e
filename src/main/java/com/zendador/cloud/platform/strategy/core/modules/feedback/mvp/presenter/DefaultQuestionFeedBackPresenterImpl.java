/*
 * Runs a feedback send from the user's side. Each public method shows a progress indicator and
 * hands the bean to the model built in onCreateModel. The callback then hides the progress, shows
 * the returned message as a toast and, when the result was successful and a view is still
 * attached, tells the view the send succeeded. The two sends differ only in which model method
 * they call. The callback reads the outcome from $dataModel() rather than from its data argument,
 * so it relies on the shared data model being filled before accept runs.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.modules.feedback.model.QuestionFeedbackBean;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.function.IDefaultQuestionFeedBackFunction;
import com.zendador.cloud.platform.strategy.core.modules.feedback.mvp.model.DefaultQuestionFeedBackModelImpl;

/**
 * Presenter 实现类
 *
 */

public class DefaultQuestionFeedBackPresenterImpl extends DefaultPresenter<IDefaultQuestionFeedBackFunction.View, IDefaultQuestionFeedBackFunction.Model,DefaultDataModel>
        implements IDefaultQuestionFeedBackFunction.Presenter {

    @Override
    protected IDefaultQuestionFeedBackFunction.Model onCreateModel(Context context) {
        // Called by the base presenter to build its model; each call creates a new instance.
        return new DefaultQuestionFeedBackModelImpl(context);
    }

    @Override
    public void sendMail(QuestionFeedbackBean questionFeedbackBean) {
        getUiHelper().showProgress();
        $model().sendMail(questionFeedbackBean, new ExecuteConsumer() {
            @Override
            public void accept(Object data) throws Exception {
                // Progress is dismissed first, so it is hidden even when the view has gone away.
                getUiHelper().dismissProgress();
                String tip = $dataModel().getMessage();
                getUiHelper().showToast(tip);
                // The toast above shows for failures too; only success with a view still attached
                // leads to sendSuccess.
                if ($dataModel().isSuccessful() && getViewType() != null) {
                    getViewType().sendSuccess();
                }
            }
        });
    }

    @Override
    public void sendService(QuestionFeedbackBean questionFeedbackBean) {
        getUiHelper().showProgress();
        $model().sendService(questionFeedbackBean, new ExecuteConsumer() {
            @Override
            public void accept(Object data) throws Exception {
                getUiHelper().dismissProgress();
                String tip = $dataModel().getMessage();
                getUiHelper().showToast(tip);
                // Same success and null-view check as in sendMail.
                if ($dataModel().isSuccessful() && getViewType() != null) {
                    getViewType().sendSuccess();
                }
            }
        });
    }


}
