/*
 * Declares the contracts for the login screen. The model exposes only login and checkSecurityRole,
 * each returning a DataModelObservable of UserInfoDataModel. This means loadLoginInfo,
 * offlineLogin and forceLogin have no model counterpart in this interface. The view shows a
 * LoginInfoEntity and is told when login succeeds.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

public interface IDefaultUserLoginFunction {

    interface View extends IDefaultView<UserInfoDataModel> {
        void onLoginSuccess();
        void onShowLoginInfo(LoginInfoEntity loginInfo);
    }

    interface Presenter {
        void loadLoginInfo();
        void login(LoginInfoEntity loginInfo);
        void offlineLogin(LoginInfoEntity loginInfo);
        void forceLogin(LoginInfoEntity loginInfo);
        void checkSecurityRole();
    }

    interface Model extends IDefaultModel<UserInfoDataModel> {
        DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfo);
        DataModelObservable<UserInfoDataModel> checkSecurityRole();
    }

}
