package com.zendador.cloud.platform.vhg.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.vhg.technician.framework.datamodel.VHGConnectDataModel;

public interface IDefaultVHGConnectFunction {

    interface View extends IDefaultView<VHGConnectDataModel> {
        void connectSuccess();

        void connectFail(String msg);
    }

    interface Presenter {
        void connectVHG(String vin);
    }

    interface Model extends IDefaultModel<VHGConnectDataModel> {
        DataModelObservable<VHGConnectDataModel> connectVHG(String vin);
    }
}
