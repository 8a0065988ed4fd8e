package com.zendador.cloud.platform.sdk.service.api.domain;

import com.zendador.sdk.knife.preferences.AbstractPreferencesFactory;

public final class LoginInfoEntityPreferencesFactory extends AbstractPreferencesFactory {

    private final LoginInfoEntity settings;

    private static volatile LoginInfoEntityPreferencesFactory sInstance = null;

    public LoginInfoEntityPreferencesFactory() {
        super(getRealName("login-info", true));
        settings = new LoginInfoEntity();
    }

    public void setUserName(String userName) {
        applyTargetInfo("USER_NAME", userName);
    }

    public String getUserName() {
        settings.userName = obtainTargetInfo("USER_NAME", String.class);
        return settings.userName;
    }

    public void setPassword(String password) {
        applyTargetInfo("PASSWORD", password);
    }

    public String getPassword() {
        settings.password = obtainTargetInfo("PASSWORD", String.class);
        return settings.password;
    }

    public void setToken(String token) {
        applyTargetInfo("TOKEN", token);
    }

    public String getToken() {
        settings.token = obtainTargetInfo("TOKEN", String.class);
        return settings.token;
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
}
