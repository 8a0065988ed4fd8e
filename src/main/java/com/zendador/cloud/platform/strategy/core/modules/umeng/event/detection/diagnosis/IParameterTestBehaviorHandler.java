/*
 * Defines one trace event per user action on the parameter test screen, each a subclass of
 * BaseUmengBehaviorImpl with no body beyond a string id. Each class carries its id twice: as the
 * public EVENT_ID constant and, through that constant, as the eventId of its UmengBehaviorTrace
 * annotation, so the two cannot drift apart. None of these classes declares a factory, so callers
 * create them with the default constructor and attach no parameters.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

/**
 * Holds no methods. Nested classes declared in an interface are implicitly public and static, so
 * each one can be created as IParameterTestBehaviorHandler.StartMonitor without an enclosing
 * instance.
 */
public interface IParameterTestBehaviorHandler {

    /*******************************************************************
     *                      Parameter Test - Actions
     *******************************************************************/

    @UmengBehaviorTrace(eventId = StartMonitor.EVENT_ID)
    class StartMonitor extends BaseUmengBehaviorImpl {
        /**
         * Must stay a compile-time constant, because annotation attribute values have to be
         * constants and the annotation above reads it.
         */
        public final static String EVENT_ID = "detection.diagnosis.parameter_test.action.startMonitor";
    }

    @UmengBehaviorTrace(eventId = StopMonitor .EVENT_ID)
    class StopMonitor extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.diagnosis.parameter_test.action.stopMonitor";
    }

    @UmengBehaviorTrace(eventId = SelectTableTab .EVENT_ID)
    class SelectTableTab extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.diagnosis.parameter_test.action.selectTableTab";
    }

    @UmengBehaviorTrace(eventId = SelectChartTab .EVENT_ID)
    class SelectChartTab extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.diagnosis.parameter_test.action.selectChartTab";
    }

    @UmengBehaviorTrace(eventId = CreateParameterTemplate .EVENT_ID)
    class CreateParameterTemplate extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.diagnosis.parameter_test.action.createParameterTemplate";
    }

    @UmengBehaviorTrace(eventId = SelectParameterTemplate .EVENT_ID)
    class SelectParameterTemplate extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.diagnosis.parameter_test.action.selectParameterTemplate";
    }

    @UmengBehaviorTrace(eventId = PreviewCsvFileList .EVENT_ID)
    class PreviewCsvFileList extends BaseUmengBehaviorImpl {
        public final static String EVENT_ID = "detection.diagnosis.parameter_test.action.previewCsvFileList";
    }
}
