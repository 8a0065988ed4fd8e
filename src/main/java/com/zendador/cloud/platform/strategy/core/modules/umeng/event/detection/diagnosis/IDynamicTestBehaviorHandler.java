/*
 * Declares the trackable events of the dynamic test page: starting and stopping monitoring,
 * changing the test term, opening settings, and switching between the status, table, chart and
 * setting tabs. It also covers creating and selecting parameter templates and previewing CSV file
 * lists. Only ChangeTestTerm and Setting have factories; ChangeTestTerm copies the entity's name
 * into a title parameter. The other classes are constructed directly and carry just their
 * identifier.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * description the dynamic testing behavior
 *
 */

public interface IDynamicTestBehaviorHandler {

    /**
     * Monitoring start and stop are separate classes, so each has its own fixed identifier;
     * neither attaches parameters.
     */
    @UmengBehaviorTrace(eventId = StartMonitor.EVENT_ID)
    class StartMonitor extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.startMonitor";
    }

    @UmengBehaviorTrace(eventId = StopMonitor.EVENT_ID)
    class StopMonitor extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.stopMonitor";
    }

    @UmengBehaviorTrace(eventId = ChangeTestTerm.EVENT_ID)
    class ChangeTestTerm extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.changeTestTerm";

        public static ChangeTestTerm create(DynamicInfoEntity entity) {
            ChangeTestTerm behavior = new ChangeTestTerm();
            // Reads the entity's public name field directly; a null entity throws
            // NullPointerException, while a null name is handed to addParam as is.
            behavior.addParam("title", entity.name);
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = Setting.EVENT_ID)
    class Setting extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.setting";

        public static Setting create(DynamicInfoEntity entity) {
            Setting behavior = new Setting();
            return behavior;
        }
    }

    /**
     * The four tab-selection events differ only in identifier, so the chosen tab is encoded in the
     * event name and not in a parameter.
     */
    @UmengBehaviorTrace(eventId = SelectStatusTab.EVENT_ID)
    class SelectStatusTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectStatusTab";
    }

    @UmengBehaviorTrace(eventId = SelectTableTab.EVENT_ID)
    class SelectTableTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectTableTab";
    }

    @UmengBehaviorTrace(eventId = SelectChartTab.EVENT_ID)
    class SelectChartTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectChartTab";
    }

    @UmengBehaviorTrace(eventId = SelectSettingTab.EVENT_ID)
    class SelectSettingTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectSettingTab";
    }

    /**
     * These template events are distinct from those in IParameterTemplateBehaviorHandler, which
     * use the parameter_template prefix instead of dynamic_test.
     */
    @UmengBehaviorTrace(eventId = CreateParameterTemplate.EVENT_ID)
    class CreateParameterTemplate extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.createParameterTemplate";
    }

    @UmengBehaviorTrace(eventId = SelectParameterTemplate.EVENT_ID)
    class SelectParameterTemplate extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.selectParameterTemplate";
    }

    @UmengBehaviorTrace(eventId = PreviewCsvFileList.EVENT_ID)
    class PreviewCsvFileList extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.dynamic_test.action.previewCsvFileList";
    }

}
