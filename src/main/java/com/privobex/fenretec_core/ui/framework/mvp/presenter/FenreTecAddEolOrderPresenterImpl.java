/*
 * Runs the add-order screen's remote work. Each public method starts a task that onCreateTask
 * registered under the same enum ordinal. The tasks submit an order or load one of five pick
 * lists: series, model, ECU series, ECU model and ECU name, where three of the lists take a series
 * or model name. Each task wraps a callback-style call on FenreTecAddEolOrderModelImpl in an
 * Observable. The data model it delivers goes to the matching view method on success; otherwise
 * its message, or a thrown error's message, is shown as a tip.
 */
package com.privobex.fenretec_core.ui.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.privobex.fenretec_core.api.domain.AddEolOrderEntity;
import com.privobex.fenretec_core.ui.framework.datamodel.AddEolOrderDataModel;
import com.privobex.fenretec_core.ui.framework.mvp.function.IAddEolOrderFunction;
import com.privobex.fenretec_core.ui.framework.mvp.model.FenreTecAddEolOrderModelImpl;

import io.reactivex.Observable;

public class FenreTecAddEolOrderPresenterImpl
        extends DefaultPresenter<IAddEolOrderFunction.View, IAddEolOrderFunction.Model, AddEolOrderDataModel>
        implements IAddEolOrderFunction.Presenter {
    @Override
    protected IAddEolOrderFunction.Model onCreateModel(Context context) {
        // Supplies the model that every task below reaches through $model().
        return new FenreTecAddEolOrderModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        // The values passed to start after the ordinal arrive here as args, so args[0] is the
        // entity handed to addEolOrder; passing another type under this ordinal makes the cast
        // throw ClassCastException.
        restartableFirst(TaskEnums.ADD_EOL_ORDER.ordinal(), args -> {
                    AddEolOrderEntity addEolOrderEntity = (AddEolOrderEntity) args[0];
                    // The model reports through a callback instead of returning a value.
                    // Forwarding that callback to emitter.onNext makes the data model the
                    // Observable's item, which reaches the handler below as model; no onComplete
                    // is issued here.
                    return Observable.create(emitter -> $model().addEolOrder(addEolOrderEntity, emitter::onNext));
                }, (view, model) -> {
                    // A delivered data model can still carry a failure, so isSuccessful decides
                    // between the view callback and a tip with the model's message.
                    if (model.isSuccessful()) {
                        view.addOrderResult(model);
                    } else {
                        getUiHelper().showTips(model.getMessage());
                    }
                }, (view, error) -> {
                    // Exceptions thrown while creating or running the stream end here, not in the
                    // view.
                    getUiHelper().showTips(error.getMessage());
                }
        );

        // This task takes no arguments, so args is never read.
        restartableFirst(TaskEnums.LOAD_SERIES.ordinal(), args -> {
                    return Observable.create(emitter -> $model().loadSeries(emitter::onNext));
                }, (view, model) -> {
                    if (model.isSuccessful()) {
                        view.loadedSeries(model);
                    } else {
                        getUiHelper().showTips(model.getMessage());
                    }
                }, (view, error) -> {
                    getUiHelper().showTips(error.getMessage());
                }

        );

        // args[0] is the series name that loadModel passed to start.
        restartableFirst(TaskEnums.LOAD_MODEL.ordinal(), args -> {
                    String seriesName = (String) args[0];
                    return Observable.create(emitter -> $model().loadModel(seriesName, emitter::onNext));
                }, (view, model) -> {
                    if (model.isSuccessful()) {
                        view.loadedModel(model);
                    } else {
                        getUiHelper().showTips(model.getMessage());
                    }
                }, (view, error) -> {
                    getUiHelper().showTips(error.getMessage());
                }
        );
        restartableFirst(TaskEnums.LOAD_ECU_SERIES.ordinal(), args -> {
                    return Observable.create(emitter -> $model().loadEcuSeries(emitter::onNext));
                }, (view, model) -> {
                    if (model.isSuccessful()) {
                        view.loadedEcuSeries(model);
                    } else {
                        getUiHelper().showTips(model.getMessage());
                    }
                }, (view, error) -> {
                    getUiHelper().showTips(error.getMessage());
                }

        );

        restartableFirst(TaskEnums.LOAD_ECU_MODEL.ordinal(), args -> {
                    // args[0] is the ECU series string from loadEcuModel.
                    String ecuSeries = (String) args[0];
                    return Observable.create(emitter -> $model().loadEcuModel(ecuSeries, emitter::onNext));
                }, (view, model) -> {
                    if (model.isSuccessful()) {
                        view.loadedEcuModel(model);
                    } else {
                        getUiHelper().showTips(model.getMessage());
                    }
                }, (view, error) -> {
                    getUiHelper().showTips(error.getMessage());
                }
        );

        restartableFirst(TaskEnums.LOAD_ECU_NAME.ordinal(), args -> {
                    // args[0] is the ECU model name from loadEcuName.
                    String ecuModelName = (String) args[0];
                    return Observable.create(emitter -> $model().loadEcuName(ecuModelName, emitter::onNext));
                }, (view, model) -> {
                    if (model.isSuccessful()) {
                        view.loadedEcuName(model);
                    } else {
                        getUiHelper().showTips(model.getMessage());
                    }
                }, (view, error) -> {
                    getUiHelper().showTips(error.getMessage());
                }
        );
    }


    @Override
    public void addEolOrder(AddEolOrderEntity entity) {
        // Launches the task registered under the same ordinal; the entity becomes args[0].
        start(TaskEnums.ADD_EOL_ORDER.ordinal(), entity);
    }

    @Override
    public void loadSeries() {
        start(TaskEnums.LOAD_SERIES.ordinal());
    }

    @Override
    public void loadModel(String seriesName) {
        start(TaskEnums.LOAD_MODEL.ordinal(),seriesName);
    }

    @Override
    public void loadEcuSeries() {
        start(TaskEnums.LOAD_ECU_SERIES.ordinal());
    }

    @Override
    public void loadEcuModel(String ecuSeries) {
        start(TaskEnums.LOAD_ECU_MODEL.ordinal(),ecuSeries);
    }

    @Override
    public void loadEcuName(String ecuModelName) {
        start(TaskEnums.LOAD_ECU_NAME.ordinal(), ecuModelName);
    }

    /**
     * Only the ordinals are used, as task IDs shared by onCreateTask and the start calls; each
     * constant pairs one registration with one public method.
     */
    public enum TaskEnums {
        ADD_EOL_ORDER,
        LOAD_SERIES,
        LOAD_MODEL,
        LOAD_ECU_SERIES,
        LOAD_ECU_MODEL,
        LOAD_ECU_NAME
    }
}
