/*
 * Declares one trackable event, reading basic information, tied to its identifier string through
 * the trace annotation.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * description the basic info behavior
 *
 */

public interface IBasicInfoBehaviorHandler {

    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl {
        /**
         * Annotation values must be constant expressions, so the identifier is a static final
         * literal.
         */
        public static final String EVENT_ID = "detection.diagnosis.basic_info.action.read";
    }

}
