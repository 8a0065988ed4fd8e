/*
 * Builds a login request. Each setter records its value in a RXDLoginParams object and also as a
 * named request parameter. addParams swaps in a whole params object and copies each non-null field
 * to its parameter key.
 */
package com.privobex.fenretec_sdk.action;

import android.content.Context;

import com.privobex.ids.action.callback.Callback;
import com.privobex.ids.configuration.UserType;
import com.privobex.fenretec_sdk.bean.RXDLoginParams;

public class RXDLoginAction extends BaseAction {

    /**
     * Empty until addParams replaces it; setUserId and setUserType fill it in.
     */
    private RXDLoginParams loginParams = new RXDLoginParams();

    public RXDLoginAction(Context mContext) {
        super(mContext);
    }

    public RXDLoginAction(Context mContext, Callback<Object> mCallback) {
        super(mContext, mCallback);
    }

    public String getUserId() {
        return loginParams.getUserId();
    }

    public void setUserId(String userId) {
        loginParams.setUserId(userId);
        // The same value goes to the params object and to the "user_id" request parameter, so the
        // getter and the request agree.
        addParam("user_id", userId);
    }

    public UserType getUserType() {
        return loginParams.getRoleType();
    }

    public void setUserType(UserType userType) {
        loginParams.setRoleType(userType);
        // The UserType object itself is passed as the parameter value, not its name.
        addParam("role_type", userType);
    }

    public RXDLoginParams getLoginParams() {
        return loginParams;
    }

    /**
     * loginParams must not be null, because its getters are called directly. Fields that are null
     * add no key; for example, a user id of "u1" with a null token adds only user_id. This method
     * removes no entries added earlier by the setters.
     */
    public void addParams(RXDLoginParams loginParams) {
        this.loginParams = loginParams;
        if (loginParams.getUserId() != null) {
            addParam("user_id", loginParams.getUserId());
        }
        if (loginParams.getToken() != null) {
            addParam("token", loginParams.getToken());
        }
        if (loginParams.getMode() != null) {
            addParam("mode", loginParams.getMode());
        }
        if (loginParams.getRoleType() != null) {
            addParam("role_type", loginParams.getRoleType());
        }
        if (loginParams.getUserName() != null) {
            addParam("username", loginParams.getUserName());
        }
        if (loginParams.getUserLevel() != null) {
            addParam("user_level", loginParams.getUserLevel());
        }
        if (loginParams.getUserDepartment() != null) {
            addParam("user_department", loginParams.getUserDepartment());
        }
    }
}
