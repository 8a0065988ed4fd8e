/*
 * Declares four trackable events for the INI information page: read, write, export and import.
 * They mirror the code information events, but under the ini_info prefix. Each is built by direct
 * construction and adds no parameters.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * description the ini info behavior
 *
 */

public interface IIniInfoBehaviorHandler {

    /**
     * Read and Write share their simple names with ICodeInfoBehaviorHandler's classes, so
     * references go through the interface name to tell them apart.
     */
    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.ini_info.action.read";
    }

    @UmengBehaviorTrace(eventId = Write.EVENT_ID)
    class Write extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.ini_info.action.write";
    }

    @UmengBehaviorTrace(eventId = Export.EVENT_ID)
    class Export extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.ini_info.action.export";
    }

    @UmengBehaviorTrace(eventId = Import.EVENT_ID)
    class Import extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.ini_info.action.import";
    }

}
