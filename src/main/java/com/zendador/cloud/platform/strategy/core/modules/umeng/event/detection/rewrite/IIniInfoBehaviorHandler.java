/*
 * Declares the two trace events for the ECU information page, read and write. Each is identified
 * only by its EVENT_ID constant and is created with no parameters.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.rewrite;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IIniInfoBehaviorHandler {

    /*******************************************************************
     *                      ECU Information - Actions
     *******************************************************************/
    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl {
        /**
         * This Read is distinct from IOneKeyDiagnoseBehaviorHandler.Read, so the enclosing
         * interface must be named when both are in scope.
         */
        public final static String EVENT_ID = "detection.rewrite.ini_info.action.read";
    }

    @UmengBehaviorTrace(eventId = Write.EVENT_ID)
    class Write extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.rewrite.ini_info.action.write";
    }
}
