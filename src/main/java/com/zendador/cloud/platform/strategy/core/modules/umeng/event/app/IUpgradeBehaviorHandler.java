package com.zendador.cloud.platform.strategy.core.modules.umeng.event.app;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IUpgradeBehaviorHandler {

    @UmengBehaviorTrace(eventId = CheckUpdate.EVENT_ID)
    class CheckUpdate extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "app.upgrade.action.checkUpdate";

        /** The update options checked go as the "options" parameter. */
        public static CheckUpdate create(Object options) {
            CheckUpdate behavior = new CheckUpdate();
            behavior.addParam("options", String.valueOf(options));
            return behavior;
        }
    }
}
