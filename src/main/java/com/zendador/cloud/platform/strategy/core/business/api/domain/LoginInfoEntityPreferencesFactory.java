package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

/**
 * The credentials of the signed-in user (user name, password, token). Kept in the same store and
 * under the same keys as the SDK's LoginInfoEntityPreferencesFactory, so that both read one sign-in.
 */
public final class LoginInfoEntityPreferencesFactory extends AbstractPreferencesFactory {

    private static volatile LoginInfoEntityPreferencesFactory sInstance;

    public LoginInfoEntityPreferencesFactory() {
        super(getRealName("login-info", true));
    }

    public static LoginInfoEntityPreferencesFactory get() {
        if (sInstance == null) {
            synchronized (LoginInfoEntityPreferencesFactory.class) {
                if (sInstance == null) {
                    sInstance = new LoginInfoEntityPreferencesFactory();
                }
            }
        }
        return sInstance;
    }

    public void setUserName(String userName) {
        applyTargetInfo("USER_NAME", userName);
    }

    public String getUserName() {
        return obtainTargetInfo("USER_NAME", String.class);
    }

    public void setPassword(String password) {
        applyTargetInfo("PASSWORD", password);
    }

    public String getPassword() {
        return obtainTargetInfo("PASSWORD", String.class);
    }

    public void setToken(String token) {
        applyTargetInfo("TOKEN", token);
    }

    public String getToken() {
        return obtainTargetInfo("TOKEN", String.class);
    }
}
