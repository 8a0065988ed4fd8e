/*
 * Runs the annual-survey check. check() starts a task that subscribes to the model's check
 * observable on an IO thread and delivers the result on the main thread, where the view gets
 * either checkFinished or the failure message. Separately, subjectCheckProgress subscribes to the
 * model's status stream and forwards each event to the view. That subscription is kept in a field
 * and disposed by the check task's handler once a result arrives.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyReportDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCheckFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAnnualSurveyCheckModelImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DefaultAnnualSurveyCheckPresenterImpl
        extends DefaultPresenter<
                    IDefaultAnnualSurveyCheckFunction.View,
                    IDefaultAnnualSurveyCheckFunction.Model,
                    AnnualSurveyReportDataModel
                > implements IDefaultAnnualSurveyCheckFunction.Presenter {

    protected enum TaskEnums {
        CHECK
    }

    /**
     * Holds the progress subscription; it stays null until subjectCheckProgress first runs.
     */
    private Disposable disposable = null;

    @Override
    protected IDefaultAnnualSurveyCheckFunction.Model onCreateModel(Context context) {
        return new DefaultAnnualSurveyCheckModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(
                TaskEnums.CHECK.ordinal(),
                (args) -> $model().check().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                (view, dataModel) -> {
                    if (dataModel.isSuccessful()){
                        view.checkFinished();
                    }else {
                        view.showFailMessage(dataModel.getMessage());
                    }

                    // Disposal follows either outcome, so progress events stop once the check has
                    // a result.
                    if (disposable != null){
                        disposable.dispose();
                    }
                }
        );
    }

    @Override
    public void subjectCheckProgress() {
        // Returns early while a live subscription exists, so repeated calls add no duplicate
        // listeners. Once it is disposed, the next call subscribes afresh.
        if (disposable != null && !disposable.isDisposed())
            return;

        disposable = $model().subjectCheckStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            IDefaultAnnualSurveyCheckFunction.View view = getViewType();
            if (view != null){
                view.updateCheckState(event);
            }
        });
    }

    @Override
    public void check() {
        start(TaskEnums.CHECK.ordinal());
    }
}
