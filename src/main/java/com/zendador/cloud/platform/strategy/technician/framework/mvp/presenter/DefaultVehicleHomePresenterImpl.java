package com.zendador.cloud.platform.strategy.technician.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultVehicleHomeFunction;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.model.DefaultVehicleHomeModelImpl;

import io.reactivex.Observable;

/**
 * The vehicle home presenter: the series are listed once the vehicles are loaded, the models of a
 * series once it is chosen; the chosen model completes the vehicle to connect.
 */
public class DefaultVehicleHomePresenterImpl
        extends DefaultPresenter<IDefaultVehicleHomeFunction.View, IDefaultVehicleHomeFunction.Model, CarBoxDataModel>
        implements IDefaultVehicleHomeFunction.Presenter {

    protected enum TaskEnums {
        LOAD,
    }

    protected String selectedSeries;

    @Override
    protected IDefaultVehicleHomeFunction.Model onCreateModel(Context context) {
        return new DefaultVehicleHomeModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        restartableFirst(TaskEnums.LOAD.ordinal(),
                param -> Observable.create(emitter -> $model().loadVehicles(emitter::onNext)),
                (view, model) -> view.onShowSeriesList($model().getSeriesList()),
                IDefaultView::onError);
    }

    @Override
    public void loadData() {
        start(TaskEnums.LOAD.ordinal());
    }

    @Override
    public void selectSeries(String series) {
        selectedSeries = series;
        $model().select(series, null);
        IDefaultVehicleHomeFunction.View view = getView();
        if (view != null) view.onShowModelList($model().getModelList(series));
    }

    @Override
    public void selectModel(String model) {
        $model().select(selectedSeries, model);
    }
}
