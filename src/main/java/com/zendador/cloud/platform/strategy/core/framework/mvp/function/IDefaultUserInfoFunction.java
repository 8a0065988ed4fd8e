/*
 * Declares the contracts for fetching the current user's details. The presenter's get is matched
 * by a model get that returns a DataModelObservable of UserInfoDataModel, and the view displays an
 * IUserInfoEntity through showUser.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

public interface IDefaultUserInfoFunction {

    interface View extends IDefaultView<UserInfoDataModel> {
        void showUser(IUserInfoEntity userInfoEntity);
    }

    interface Presenter {
        void get();
    }

    interface Model extends IDefaultModel<UserInfoDataModel> {
        DataModelObservable<UserInfoDataModel> get();
    }

}
