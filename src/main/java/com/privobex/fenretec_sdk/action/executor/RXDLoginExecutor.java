/*
 * Signs a user into the SDK from the fields of a login action. isIntercepter records the requested
 * user type first, so that a pending initialization restarts the client with that type.
 * doInBackground shuts the client down and replaces the user data model. It then saves the login
 * info and token, builds the user entity and clears the MinaClient disconnected flag. Last, it
 * fills FenreTecInfoUtil and asks the server to update the user, logging only failures.
 */
package com.privobex.fenretec_sdk.action.executor;

import android.util.Log;

import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.UserInfoEntityImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.helper.UserInfoDataModelHelper;
import com.privobex.ids.RXDClient;
import com.privobex.ids.helper.SDKRegDataHelper;
import com.privobex.fenretec_core.api.action.impl.CommonActionImpl;
import com.privobex.fenretec_core.config.FenreTecInfoUtil;
import com.privobex.fenretec_sdk.RXDClientSettings;
import com.privobex.fenretec_sdk.action.RXDLoginAction;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class RXDLoginExecutor extends BaseActionExecutor<RXDLoginAction> {
    @Override
    protected String obtainActionName(RXDLoginAction action) {
        return "rxd/user/login";
    }

    @Override
    protected boolean isIntercepter(RXDLoginAction action) {
        // Set before the base check because, when the client is not registered, BaseActionExecutor
        // reads _UserType in its init callback to restart the client with this type.
        RXDClientSettings._UserType = action.getUserType();
        return super.isIntercepter(action);
    }

    @Override
    protected Object doInBackground(RXDLoginAction action) {
        String userId = action.getUserId();
        try {
            // A failed shutdown is only logged, so the login still goes on.
            RXDClient.getInstance().shutdown();
        } catch (Exception e) {
            Logger.e(e);
        }
        // A fresh data model drops the previous user's data; setLoginInfo and setUserInfo below
        // write into this new instance.
        UserInfoDataModelHelper.getInstance().set(new UserInfoDataModel());
        LoginInfoEntity loginInfoEntity = new LoginInfoEntity();
        loginInfoEntity.userName = userId;
        loginInfoEntity.password = "123456";
        // The same login info goes to the login table and to preferences.
        LoginInfoTableDao.get().save(loginInfoEntity);
        LoginInfoEntityPreferencesFactory.get().setUserName(loginInfoEntity.userName);
        LoginInfoEntityPreferencesFactory.get().setPassword(loginInfoEntity.password);
        // The user's token, which the SDK's requests send (user info interceptor, EOL log upload).
        LoginInfoEntityPreferencesFactory.get().setToken(action.getLoginParams().getToken());
        SDKRegDataHelper.getInstance().save("userName", action.getUserId());
        // The platform's screens read the signed-in user from the current user's settings.
        UserInfoDataModelHelper.getInstance().get().setLoginInfo(loginInfoEntity);
        // The user id serves as both id and user name, and the login params' user name fills both
        // the real and the display name.
        UserInfoEntityImpl user = new UserInfoEntityImpl();
        user.setUserId(userId);
        user.setUserName(userId);
        user.setRealName(action.getLoginParams().getUserName());
        user.setDisplayName(action.getLoginParams().getUserName());
        user.setPhone(action.getLoginParams().getPhone());
        ServiceStationEntity station = new ServiceStationEntity();
        station.setName(action.getLoginParams().getStation());
        user.setServiceStation(station);
        UserInfoDataModelHelper.getInstance().get().setUserInfo(user);
        reflact();

        // isLogin is the flag RXDVehicleDetectionExecutor checks before it starts a detection.
        FenreTecInfoUtil.get().isLogin = true;
        FenreTecInfoUtil.get().userId = userId;
        FenreTecInfoUtil.get().station = action.getLoginParams().getStation();
        FenreTecInfoUtil.get().userRealName = action.getLoginParams().getUserName();
        FenreTecInfoUtil.get().userPhone = action.getLoginParams().getPhone();

        // The update's result is only logged and does not change what this method returns.
        new CommonActionImpl()
                .updateFenretecUser()
                .subscribe(new Observer<ResponseResult<Object>>() {
                    Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(ResponseResult<Object> result) {
                        // Codes 0 and 200 both count as success; any other code logs the server
                        // message.
                        if (result.getCode() != 0 && result.getCode() != 200) {
                            Log.e("UpdateUser", String.valueOf(result.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("UpdateUser", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                        // Releases the subscription held since onSubscribe once the update
                        // completes.
                        d.dispose();
                    }
                });

        return new Exception("用户已登录：" + userId);
    }

    /**
     * Resets the disconnected flag of the MinaClient singleton via reflection.
     */
    protected void reflact() {
        try {
            Class<?> aClass = Class.forName("com.zendador.cloud.platform.sdk.msg.mina.MinaClient");
            Method getInstance = aClass.getDeclaredMethod("getInstance");
            getInstance.setAccessible(true);
            // Invoked with a null receiver, as for a static method; the flag is then set on the
            // instance it returns.
            Object minaClient = getInstance.invoke(null);
            //获取属性
            Field declaredField = aClass.getDeclaredField("mIsDisconnectedOperation");
            declaredField.setAccessible(true);
            declaredField.set(minaClient, false);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class, method or field, is printed and the
            // login continues.
            e.printStackTrace();
        }
    }

}
