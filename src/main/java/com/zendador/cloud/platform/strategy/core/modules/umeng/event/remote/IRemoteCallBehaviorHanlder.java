/*
 * Declares trace events for a remote call's life cycle: requesting, hanging up, accepting,
 * refusing, cancelling, finishing and leaving a meeting. Only Request has a factory, and it
 * attaches the called user's id when an entity is given. The rest are bare classes whose only
 * content is their id constant, all sharing the app.remote.call.action prefix.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.remote;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IRemoteCallBehaviorHanlder {

    /********************************************************************
     *                  Remote - Call - Actions                         *
     ********************************************************************/
    @UmengBehaviorTrace(eventId = Request.EVENT_ID)
    class Request extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "app.remote.call.action.request";

        /**
         * Unlike the factories in the other handlers, this one tolerates a null entity. In that
         * case it returns an event with no userId parameter.
         */
        public static Request create(ExpertUserEntity expertUserEntity) {
            Request request = new Request();
            if(expertUserEntity != null){
                request.addParam("userId", expertUserEntity.getUserId());
            }
            return request;
        }
    }

    @UmengBehaviorTrace(eventId = Hangup.EVENT_ID)
    class Hangup extends BaseUmengBehaviorImpl {
        /**
         * These ids differ only in their last segment, so a new call action needs its own suffix
         * to be counted apart from these.
         */
        public final static String EVENT_ID = "app.remote.call.action.hangup";
    }

    @UmengBehaviorTrace(eventId = Accept.EVENT_ID)
    class Accept extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "app.remote.call.action.accept";
    }

    @UmengBehaviorTrace(eventId = Refuse.EVENT_ID)
    class Refuse extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "app.remote.call.action.refuse";
    }

    @UmengBehaviorTrace(eventId = Cancel.EVENT_ID)
    class Cancel extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "app.remote.call.action.cancel";
    }

    @UmengBehaviorTrace(eventId = Finish.EVENT_ID)
    class Finish extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "app.remote.call.action.finish";
    }

    @UmengBehaviorTrace(eventId = ExitMeeting.EVENT_ID)
    class ExitMeeting extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "app.remote.call.action.exitMeeting";
    }
}
