package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;

public interface IDefaultApplyOfflineTimesFunction {

    interface View extends IDefaultView<ClientUserInfoDataModel> {
    }

    interface Presenter {
        void applyOfflineTimes(String customerNumber, int times);
    }

    interface Model extends IDefaultModel<ClientUserInfoDataModel> {
        DataModelObservable<ClientUserInfoDataModel> applyOfflineTimes(String customerNumber, int times);
    }
}
