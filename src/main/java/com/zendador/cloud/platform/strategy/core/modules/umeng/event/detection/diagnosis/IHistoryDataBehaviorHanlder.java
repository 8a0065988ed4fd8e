/*
 * Declares a single trackable event for reading history data.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * description history-data handler
 *
 */

public interface IHistoryDataBehaviorHanlder {

    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl {
        /**
         * A static final literal, so the annotation on this class can use it as a constant
         * expression.
         */
        public static final String EVENT_ID = "detection.diagnosis.history_data.read";
    }

}
