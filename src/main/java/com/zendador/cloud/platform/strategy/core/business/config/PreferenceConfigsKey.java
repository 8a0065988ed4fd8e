package com.zendador.cloud.platform.strategy.core.business.config;

/** Keys of the values kept in PreferenceSettings. */
public final class PreferenceConfigsKey {
    private PreferenceConfigsKey() {
    }

    public static final String CURRENT_USER_INFO = "CURRENT_USER_INFO";
    public static final String CURRENT_USER_LOGIN_INFO = "CURRENT_USER_LOGIN_INFO";
    public static final String CLIENT_VERSION = "CLIENT_VERSION";
    public static final String IS_FIRST_TIME = "IS_FIRST_TIME";
}
