package com.zendador.cloud.platform.strategy.technician.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.technician.framework.datamodel.ClientUserInfoDataModel;

public interface IDefaultRetrievePasswordFunction {

    interface View extends IDefaultView<ClientUserInfoDataModel> {
    }

    interface Presenter {
        void retrievePassword(String account);
    }

    interface Model extends IDefaultModel<ClientUserInfoDataModel> {
        DataModelObservable<ClientUserInfoDataModel> retrievePassword(String account);
    }
}
