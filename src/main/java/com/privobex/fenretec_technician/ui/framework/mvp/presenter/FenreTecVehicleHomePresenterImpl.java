/*
 * Loads vehicle series and then the models of a chosen series for the home screen. loadSeries and
 * loadModel start two restartable tasks, whose ids are the TaskEnums ordinals. Each task wraps the
 * model's callback in an Observable. A successful result goes to the view, and any other result or
 * error is shown as a tip.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.privobex.fenretec_technician.ui.framework.datamodel.VehicleHomeDataModel;
import com.privobex.fenretec_technician.ui.framework.mvp.function.IHomeFunction;
import com.privobex.fenretec_technician.ui.framework.mvp.model.FenreTecVehicleHomeModelImpl;

import io.reactivex.Observable;

public class FenreTecVehicleHomePresenterImpl extends DefaultPresenter<IHomeFunction.View, IHomeFunction.Model, VehicleHomeDataModel> implements IHomeFunction.Presenter {
    public enum TaskEnums {
        LOAD_SERIES,
        LOAD_MODEL
    }

    @Override
    protected void onCreateTask() {
        // Every result the model's callback delivers is passed on through emitter.onNext.
        restartableFirst(TaskEnums.LOAD_SERIES.ordinal(), objects ->
                        Observable.create(emitter -> $model().loadSeries(emitter::onNext)),
                (view, dataModel) -> {
                    if (dataModel.isSuccessful()) {
                        view.loadedSeries(dataModel);
                    } else {
                        // A failed result does not reach the view, so the screen keeps its
                        // previous list.
                        getUiHelper().showTips(dataModel.getMessage());
                    }
                }, (view, error) -> getUiHelper().showTips(error.getMessage()));
        restartableFirst(TaskEnums.LOAD_MODEL.ordinal(), objects -> {
                    // objects[0] is the series given to start() in loadModel, and it must be a
                    // String for this cast.
                    String selectedSeries = (String) objects[0];
                    return Observable.create(emitter -> $model().loadModel(selectedSeries, emitter::onNext));
                },
                (view, dataModel) -> {
                    if (dataModel.isSuccessful()) {
                        view.loadedModel(dataModel);
                    } else {
                        getUiHelper().showTips(dataModel.getMessage());
                    }
                }, (view, error) -> getUiHelper().showTips(error.getMessage()));
    }

    @Override
    protected IHomeFunction.Model onCreateModel(Context context) {
        // The FenreTec model is what loadSeries and loadModel run against.
        return new FenreTecVehicleHomeModelImpl(context);
    }

    @Override
    public void loadSeries() {
        start(TaskEnums.LOAD_SERIES.ordinal());
    }

    @Override
    public void loadModel(String selectedSeries) {
        start(TaskEnums.LOAD_MODEL.ordinal(), selectedSeries);
    }
}
