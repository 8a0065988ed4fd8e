/*
 * Declares the one trace event for submitting a password change. It is identified only by its
 * EVENT_ID and carries no parameters.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.user;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IUpdatePasswordBehaviorHandler {
    /*******************************************************************
     *                      User - Update Password - Actions
     *******************************************************************/
    @UmengBehaviorTrace(eventId = Update.EVENT_ID)
    class Update extends BaseUmengBehaviorImpl {
        /**
         * Update shares its simple name with IUserInfoBehaviorHandler.Update; the two differ only
         * by enclosing interface and id.
         */
        public static final String EVENT_ID = "user.update_password.action.update";
    }
}
