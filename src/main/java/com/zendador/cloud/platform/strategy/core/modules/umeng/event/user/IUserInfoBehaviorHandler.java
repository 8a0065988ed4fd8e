/*
 * Declares the one trace event for saving edits to the user's details, with no parameters.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.user;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IUserInfoBehaviorHandler {
    /*******************************************************************
     *                      User - Info - Actions
     *******************************************************************/
    @UmengBehaviorTrace(eventId = Update.EVENT_ID)
    class Update extends BaseUmengBehaviorImpl {
        /**
         * The id segment is user.detail, not user.info, so any lookup by this string must use it
         * exactly as written.
         */
        public static final String EVENT_ID = "user.detail.action.update";
    }

}
