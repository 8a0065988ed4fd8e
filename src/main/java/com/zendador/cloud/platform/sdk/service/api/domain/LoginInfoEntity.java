package com.zendador.cloud.platform.sdk.service.api.domain;

import com.zendador.sdk.knife.annotation.preferences.PreferenceField;
import com.zendador.sdk.knife.annotation.preferences.PreferenceSettings;

/**
 * The signed-in user, kept for every API call ({@link LoginInfoEntityPreferencesFactory}).
 */
@PreferenceSettings(name = "login-info", global = true)
public class LoginInfoEntity {

    @PreferenceField(name = "USER_NAME")
    public String userName;

    @PreferenceField(name = "PASSWORD")
    public String password;

    @PreferenceField(name = "TOKEN")
    public String token;
}
