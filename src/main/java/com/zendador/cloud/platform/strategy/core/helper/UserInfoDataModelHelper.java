/*
 * Shared, process-wide holder for the current user's info model. It is reachable from anywhere
 * through getInstance and starts with an empty model, not null. set replaces the whole model; it
 * does not merge fields.
 */
package com.zendador.cloud.platform.strategy.core.helper;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

public class UserInfoDataModelHelper {
    private static volatile UserInfoDataModelHelper ourInstance;
    private UserInfoDataModel userInfoDataModel;
    /**
     * Double-checked locking with a volatile field, so only one instance is created.
     */
    public static UserInfoDataModelHelper getInstance() {
        if (ourInstance == null) {
            synchronized (UserInfoDataModelHelper.class) {
                if (ourInstance == null) {
                    ourInstance = new UserInfoDataModelHelper();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Returns the live instance, so changes a caller makes to it are seen by every other reader.
     */
    public UserInfoDataModel get() {
        return userInfoDataModel;
    }

    public void set(UserInfoDataModel userInfoDataModel) {
        this.userInfoDataModel = userInfoDataModel;
    }

    private UserInfoDataModelHelper() {
        // Starts with an empty model so get() does not return null until set(null) is called.
        userInfoDataModel = new UserInfoDataModel();
    }
}
