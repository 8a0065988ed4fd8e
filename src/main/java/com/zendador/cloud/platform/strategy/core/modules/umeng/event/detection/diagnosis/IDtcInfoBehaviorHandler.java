/*
 * Declares the trackable events of the diagnostic trouble code page: reading codes, clearing them
 * and selecting one entry. Read and Clear each offer two factories. The String overload records
 * the code type as a dtcType parameter. The DtcType overload instead folds the type's name into
 * the event identifier, so each type gets its own event. SelectItem reads the current selection
 * from the data model and adds whichever parts of it are present.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * description the dtc-info behavior
 *
 */

public interface IDtcInfoBehaviorHandler {

    @UmengBehaviorTrace(eventId = Read.EVENT_ID)
    class Read extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dtc_info.action.read";

        public static Read create(String dtcType) {
            Read behavior = new Read();
            // The string goes to addParam unchanged; no null or empty check happens here.
            behavior.addParam("dtcType", dtcType);
            return behavior;
        }

        public static Read create(DtcType dtcType) {
            Read behavior = new Read();
            // The name is concatenated with no separator: if eventId holds EVENT_ID and
            // getTypeName returns T, the identifier becomes
            // detection.diagnosis.dtc_info.action.readT. A null dtcType throws
            // NullPointerException.
            behavior.eventId += dtcType.getTypeName();
            return behavior;
        }

    }

    @UmengBehaviorTrace(eventId = Clear.EVENT_ID)
    class Clear extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dtc_info.action.clear";

        public static Clear create(String dtcType) {
            Clear behavior = new Clear();
            behavior.addParam("dtcType", dtcType);
            return behavior;
        }

        public static Clear create(DtcType dtcType) {
            Clear behavior = new Clear();
            // Same suffixing as Read.create(DtcType), giving identifiers of the form
            // detection.diagnosis.dtc_info.action.clearT.
            behavior.eventId += dtcType.getTypeName();
            return behavior;
        }

    }

    @UmengBehaviorTrace(eventId = SelectItem.EVENT_ID)
    class SelectItem extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dtc_info.action.selectItem";

        public static SelectItem create(DtcInfoDataModel dataModel) {
            SelectItem behavior = new SelectItem();
            DtcType dtc_type = dataModel.getSelectedDtcType();
            DtcInfoEntity dtc_entity = dataModel.getSelectedItem();
            // Both parts of the selection are optional: with no selected type the identifier gets
            // no suffix, and with no selected item no title is added, so an empty selection yields
            // an event with neither. A null dataModel throws NullPointerException at the first
            // getter.
            if (null != dtc_type) {
                behavior.eventId += dtc_type.getTypeName();
            }
            if (null != dtc_entity) {
                behavior.addParam("title", dtc_entity.content);
            }
            return behavior;
        }

    }

}
