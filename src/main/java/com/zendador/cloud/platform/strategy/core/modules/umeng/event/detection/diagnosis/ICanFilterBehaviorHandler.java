/*
 * Declares the trackable filter-editing events of the CAN-bus screen: inserting and deleting a
 * filter, and starting and stopping filter setting. Each is a bare subclass of the base behavior
 * with no factory and no parameters, so callers create it by direct construction.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * description the can-filter behavior
 *
 */

public interface ICanFilterBehaviorHandler {

    /**
     * These identifiers share the can_bus action prefix with the CAN-bus screen's other events.
     */
    @UmengBehaviorTrace(eventId = InsertFilter.EVENT_ID)
    class InsertFilter extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.insertFilter";
    }

    @UmengBehaviorTrace(eventId = DeleteFilter.EVENT_ID)
    class DeleteFilter extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.deleteFilter";
    }

    @UmengBehaviorTrace(eventId = StartSetFilter.EVENT_ID)
    class StartSetFilter extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.startSetFilter";
    }

    @UmengBehaviorTrace(eventId = StopSetFilter.EVENT_ID)
    class StopSetFilter extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.stopSetFilter";
    }

}
