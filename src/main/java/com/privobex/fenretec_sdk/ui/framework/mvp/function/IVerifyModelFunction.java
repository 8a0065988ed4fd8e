/*
 * MVP contract for the VIN check. The presenter's checkVin starts the task, and the model's
 * checkVin hands the data model to a consumer. The view then receives it through showVehicleInfo.
 */
package com.privobex.fenretec_sdk.ui.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fenretec_sdk.ui.framework.datamodel.VerifyCarModelDataModel;

public interface IVerifyModelFunction  {
    interface Presenter {
        void checkVin(String vin);
    }
    interface View extends IDefaultView<VerifyCarModelDataModel> {
        void showVehicleInfo(VerifyCarModelDataModel model);
    }
    interface Model extends IDefaultModel<VerifyCarModelDataModel> {
        void checkVin(String vin,ExecuteConsumer<VerifyCarModelDataModel> consumer);
    }
}
