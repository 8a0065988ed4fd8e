package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IDetectionPageMenuBehaviorHandler {

    @UmengBehaviorTrace(eventId = DiagnosisMenuForward.EVENT_ID)
    class DiagnosisMenuForward extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.menu.forward";

        /** The menu's route goes as the "routerUrl" parameter. */
        public static DiagnosisMenuForward create(String routerUrl) {
            DiagnosisMenuForward behavior = new DiagnosisMenuForward();
            behavior.addParam("routerUrl", routerUrl);
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = RewriteMenuForward.EVENT_ID)
    class RewriteMenuForward extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.rewrite.menu.forward";

        public static RewriteMenuForward create(String routerUrl) {
            RewriteMenuForward behavior = new RewriteMenuForward();
            behavior.addParam("routerUrl", routerUrl);
            return behavior;
        }
    }
}
