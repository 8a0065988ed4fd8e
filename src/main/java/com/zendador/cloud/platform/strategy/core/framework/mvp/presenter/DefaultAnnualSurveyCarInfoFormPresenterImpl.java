/*
 * Drives the annual-survey vehicle-info form as a sequence of steps. nextStep reads the model's
 * current step and starts the matching task: 1 connects the ECU, 2 checks engine state, and 3
 * hands off to the view. Each task wraps a model callback in an Observable that emits one result
 * and completes, and its view handler reacts to that result. A successful ECU connection sets step
 * 2 and calls nextStep itself. Both failure dialogs retry through nextStep, and fuel type and VIN
 * code reach the model as task arguments.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.app.Activity;
import android.content.Context;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultAnnualSurveyCarInfoFormFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultAnnualSurveyCarInfoFormModelImpl;

import io.reactivex.Observable;

public class DefaultAnnualSurveyCarInfoFormPresenterImpl
        extends DefaultPresenter<
                    IDefaultAnnualSurveyCarInfoFormFunction.View,
                    IDefaultAnnualSurveyCarInfoFormFunction.Model,
                    AnnualSurveyCarInfoFormDataModel
                > implements IDefaultAnnualSurveyCarInfoFormFunction.Presenter {

    /**
     * Each constant's ordinal is the id under which a task is registered in onCreateTask and later
     * started.
     */
    protected enum TaskEnums {
        UPDATE_UI,

        CHECK_ECU_CONNECT_STATE,
        GET_ENGINE_STATE,
        SET_FUEL_TYPE,
        SET_VIN_CODE
    }

    @Override
    protected IDefaultAnnualSurveyCarInfoFormFunction.Model onCreateModel(Context context) {
        return new DefaultAnnualSurveyCarInfoFormModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        restartableFirst(
                TaskEnums.UPDATE_UI.ordinal(),
                (args) -> Observable.create(emitter -> $model().updateUI(dataModel -> {
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                })),
                IDefaultAnnualSurveyCarInfoFormFunction.View::updateUI
        );

        restartableFirst(
                TaskEnums.CHECK_ECU_CONNECT_STATE.ordinal(),
                (args) -> Observable.create(emitter -> $model().checkEcuConnectState(dataModel -> {
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                    //扫描成功，进入下一阶段
                    if (dataModel.isSuccessful()){
                        // Setting step 2 before calling nextStep makes it start the engine-state
                        // check, provided this is the data model the model returns from
                        // getDataModel. This runs inside the model callback, right after the
                        // emission.
                        dataModel.setStep(2);
                        nextStep();
                    }
                })),
                (view, dataModel) -> {
                    if (dataModel.isSuccessful()){
                        updateUI();
                     }else {
                        int tryCount = dataModel.getRetryCounter();
                        // A failure with the counter already at 3 or more ends retrying with the
                        // unqualified report. Otherwise the counter goes up by one (for example 2
                        // becomes 3), and the next failure produces the report.
                        if (tryCount >= 3){
                            view.createUnqualifiedReport();
                        }else {
                            getUiHelper().dismissProgress();
                            dataModel.setRetryCounter(++tryCount);
                            String message = dataModel.getMessage();
                            // A null message falls back to the generic connection-failure text,
                            // and the connection tips are appended after a blank line.
                            message = message == null ? getContext().getString(R.string.failure_of_device_connection) : message;
                            message = message + "\n\n" + getContext().getString(R.string.text_annual_survey_ecu_connection_failed_tips);
                            // Retry calls nextStep again, which repeats the ECU connection while
                            // the step is still 1. Back casts the context to Activity and finishes
                            // it, so this path needs an Activity context.
                            getUiHelper().showTips(
                                    message,
                                    getContext().getString(R.string.text_retry_connect),
                                    (dialog, which) -> nextStep(),
                                    getContext().getString(R.string.action_back),
                                    (dialog, which) -> ((Activity) getContext()).finish()
                            );
                        }
                    }
                }
        );

        restartableFirst(
                TaskEnums.GET_ENGINE_STATE.ordinal(),
                (args) -> Observable.create(emitter -> $model().checkEngineState(dataModel -> {
                    emitter.onNext(dataModel);
                    emitter.onComplete();
                })),
                (view, dataModel) -> {
                    // The form is refreshed and progress dismissed whatever the result. Only a
                    // failed engine check shows a dialog, whose retry reruns nextStep and whose
                    // cancel has no listener.
                    updateUI();
                    getUiHelper().dismissProgress();
                    if (!dataModel.isSuccessful()){
                        getUiHelper().showTips(
                                R.string.text_annual_survey_engine_not_running_tips,
                                R.string.text_retry,
                                (dialog, which) -> nextStep(),
                                R.string.dialog_button_cancel,
                                null
                        );
                    }
                }
        );

        restartableFirst(
                TaskEnums.SET_FUEL_TYPE.ordinal(),
                (args) -> Observable.create(emitter -> {
                    // args[0] is the value setFuelType passes to start, so it must be a FuelType
                    // or the cast fails. The view handler ignores the result.
                    AnnualSurveyCarInfoFormDataModel.FuelType fuelType = (AnnualSurveyCarInfoFormDataModel.FuelType) args[0];
                    $model().setFuelType(fuelType, dataModel -> {
                            emitter.onNext(dataModel);
                            emitter.onComplete();
                    });
                }),
                (view, dataModel) -> {
                }
        );

        restartableFirst(
                TaskEnums.SET_VIN_CODE.ordinal(),
                (args) -> Observable.create(emitter -> {
                    // Same shape as the fuel task, with args[0] taken as the VIN string from
                    // setVinCode.
                    String vinCode = (String) args[0];
                    $model().setVinCode(vinCode, dataModel -> {
                            emitter.onNext(dataModel);
                            emitter.onComplete();
                    });
                }),
                (view, dataModel) -> {
                }
        );
    }

    @Override
    public void updateUI() {
        start(TaskEnums.UPDATE_UI.ordinal());
    }

    @Override
    public void setFuelType(AnnualSurveyCarInfoFormDataModel.FuelType fuelType) {
        start(TaskEnums.SET_FUEL_TYPE.ordinal(), fuelType);
    }

    @Override
    public void setVinCode(String vinCode) {
        start(TaskEnums.SET_VIN_CODE.ordinal(), vinCode);
    }

    @Override
    public void nextStep() {
        int step = $model().getDataModel().getStep();
        if (step == 1){
            //ECU连接
            getUiHelper().showProgress(R.string.text_annual_survey_ecu_connecting_tips);
            start(TaskEnums.CHECK_ECU_CONNECT_STATE.ordinal());
        }else if (step == 2){
            //引擎状态检查
            getUiHelper().showProgress(R.string.text_annual_survey_engine_checking);
            start(TaskEnums.GET_ENGINE_STATE.ordinal());
        }else if (step == 3){
            //ECU检查
            IDefaultAnnualSurveyCarInfoFormFunction.View view = getViewType();
            if (view != null){
                view.toEcuCheck();
            }
        }else {
            // Any step other than 1, 2 or 3, such as 0, only refreshes the form.
            updateUI();
        }
    }
}
