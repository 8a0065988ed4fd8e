/*
 * Builds trace events for the one-key diagnosis screen: picking a fault code entry, choosing an
 * assembly style, and reading. The first two expose a static create method that constructs the
 * event and attaches one parameter derived from its argument. Read has no factory and carries only
 * its id.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.onekey;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

public interface IOneKeyDiagnoseBehaviorHandler {

    /*******************************************************************
     *                      OneKey Diagnose - Actions
     *******************************************************************/
    @UmengBehaviorTrace(eventId = SelectDtcItem.EVENT_ID)
    class SelectDtcItem extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.oneKey.dtc.action.selectItem";

        /**
         * Records the entry's content field under the key "title". The argument must be non-null,
         * since it is dereferenced without a check.
         */
        public static SelectDtcItem create(DtcInfoEntity dtcInfoEntity){
            SelectDtcItem eventBehavior = new SelectDtcItem();
            eventBehavior.addParam("title", dtcInfoEntity.content);
            return eventBehavior;
        }
    }

    @UmengBehaviorTrace(eventId = SelectAssemblyStyle.EVENT_ID)
    class SelectAssemblyStyle extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.oneKey.dtc.action.selectAssemblyStyle";

        public static SelectAssemblyStyle create(int assemblyId) {
            SelectAssemblyStyle eventBehavior = new SelectAssemblyStyle();
            // The numeric id is resolved to a name through the shared BoxClientConfig instance, so
            // the recorded parameter is that name, not the id.
            eventBehavior.addParam("assemblyStyle", BoxClientConfig.getInstance().matchNameById(assemblyId));
            return eventBehavior;
        }
    }

    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.oneKey.action.read";
    }


}
