/*
 * Declares the single trace event fired when a user is picked from the expert list, recording that
 * user's name.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IRemoteUserListBehaviorHanlder {

    /********************************************************************
     *                  Remote - User - Actions                         *
     ********************************************************************/
    @UmengBehaviorTrace(eventId = SelectExpertUser.EVENT_ID)
    class SelectExpertUser extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "app.remote.expert_list.action.selectUser";

        public static SelectExpertUser create(ExpertUserEntity expertUserEntity) {
            SelectExpertUser user = new SelectExpertUser();
            // The entity must be non-null, since getUserName is called on it directly. What is
            // recorded here is the name, whereas the call request records the user id.
            user.addParam("userName", expertUserEntity.getUserName());
            return user;
        }
    }
}
