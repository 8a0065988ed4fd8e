/*
 * Declares the home screen's contract in three parts: the Presenter asks for the series or for the
 * models of one series, the Model loads the same two things and hands a VehicleHomeDataModel to an
 * ExecuteConsumer callback, and the View has one method to receive each result.
 */
package com.privobex.fenretec_technician.ui.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fenretec_technician.ui.framework.datamodel.VehicleHomeDataModel;

public interface IHomeFunction {
    interface View extends IDefaultView<VehicleHomeDataModel> {
        void loadedSeries(VehicleHomeDataModel data);
        void loadedModel(VehicleHomeDataModel data);
    }

    interface Model extends IDefaultModel<VehicleHomeDataModel> {
        void loadSeries(ExecuteConsumer<VehicleHomeDataModel> callback);
        void loadModel(String series,ExecuteConsumer<VehicleHomeDataModel> callback);
    }

    interface Presenter {
        void loadSeries();
        void loadModel(String series);
    }
}
