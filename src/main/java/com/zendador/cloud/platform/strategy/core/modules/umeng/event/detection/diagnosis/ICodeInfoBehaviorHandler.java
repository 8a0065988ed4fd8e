/*
 * Declares four trackable events for the code information page: read, write, export and import.
 * Each is a parameterless subclass of the base behavior that callers build by direct construction.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * description the code info behavior
 *
 */

public interface ICodeInfoBehaviorHandler {

    /**
     * Class names repeat across sibling interfaces, so callers qualify them, for example
     * ICodeInfoBehaviorHandler.Read versus IIniInfoBehaviorHandler.Read.
     */
    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.code_info.action.read";
    }

    @UmengBehaviorTrace(eventId = Write.EVENT_ID)
    class Write extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.code_info.action.write";
    }

    @UmengBehaviorTrace(eventId = Export.EVENT_ID)
    class Export extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.code_info.action.export";
    }

    @UmengBehaviorTrace(eventId = Import.EVENT_ID)
    class Import extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.code_info.action.import";
    }

}
