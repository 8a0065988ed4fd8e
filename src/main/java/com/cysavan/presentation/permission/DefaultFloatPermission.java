/*
 * Supplies one shared IFloatPermission implementation that passes the floating-window permission
 * check for an Activity on to PermissionUtils.
 */
package com.cysavan.presentation.permission;

import android.app.Activity;

import com.cysavan.hileiaps.manager.interfaces.IFloatPermission;
import com.cysavan.presentation.utils.PermissionUtils;

public final class DefaultFloatPermission implements IFloatPermission {

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created lazily
     * and only once, with JVM class initialization covering concurrent first calls.
     */
    private static class FloatPermissionHolder{

        public static final DefaultFloatPermission instance = new DefaultFloatPermission();
    }

    private DefaultFloatPermission(){

    }

    public static DefaultFloatPermission getInstance() {
        return FloatPermissionHolder.instance;
    }

    @Override
    public void checkPermission(Activity activity) {
        PermissionUtils.INSTANCE.checkFloatPermissions(activity);
    }
}
