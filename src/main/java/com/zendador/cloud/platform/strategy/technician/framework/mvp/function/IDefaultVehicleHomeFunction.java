package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;

import java.util.List;

/**
 * The technician's vehicle home: the vehicle series and, for the series chosen, its models; then
 * the box is connected for the vehicle chosen.
 */
public interface IDefaultVehicleHomeFunction {

    interface View extends IDefaultView<CarBoxDataModel> {
        void onShowSeriesList(List<String> seriesList);

        void onShowModelList(List<String> modelList);
    }

    interface Presenter {
        void loadData();

        void selectSeries(String series);

        void selectModel(String model);
    }

    interface Model extends IDefaultModel<CarBoxDataModel> {
        /** The vehicles known to the client, in the car box controller's select tree. */
        void loadVehicles(ExecuteConsumer<CarBoxDataModel> consumer);

        List<String> getSeriesList();

        List<String> getModelList(String series);

        void select(String series, String model);
    }
}
