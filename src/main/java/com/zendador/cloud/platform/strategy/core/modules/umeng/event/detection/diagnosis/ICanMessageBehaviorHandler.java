/*
 * Declares the trackable events of the CAN message list: inserting, deleting, moving a message up
 * or down, and starting or stopping sending. Every class here only fixes its identifier, through
 * the annotation and an EVENT_ID constant. None declares a factory or adds parameters, so callers
 * construct them directly and the identifier alone tells the actions apart.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * description the can message behavior
 *
 */

public interface ICanMessageBehaviorHandler {

    @UmengBehaviorTrace(eventId = InsertMessage.EVENT_ID)
    class InsertMessage extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.insertMessage";
    }

    @UmengBehaviorTrace(eventId = DeleteMessage.EVENT_ID)
    class DeleteMessage extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.deleteMessage";
    }

    @UmengBehaviorTrace(eventId = MoveUpMessage.EVENT_ID)
    class MoveUpMessage extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.moveUpMessage";
    }

    @UmengBehaviorTrace(eventId = MoveDownMessage.EVENT_ID)
    class MoveDownMessage extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.moveDownMessage";
    }

    /**
     * Start and stop sending are separate classes rather than one class with a state parameter, so
     * each direction has its own identifier.
     */
    @UmengBehaviorTrace(eventId = StartSendMessage.EVENT_ID)
    class StartSendMessage extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.startSendMessage";
    }

    @UmengBehaviorTrace(eventId = StopSendMessage.EVENT_ID)
    class StopSendMessage extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.stopSendMessage";
    }

}
