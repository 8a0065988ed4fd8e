/*
 * Groups the trackable events of the CAN-bus screen as nested classes, each extending the shared
 * base behavior and naming its identifier both in the trace annotation and in a matching EVENT_ID
 * constant. Callers get an event in one of two ways. Most classes offer a static create factory
 * that builds a fresh instance and may attach parameters through the inherited addParam.
 * CloseCanChannel and PreviewCsvFile declare no factory, so callers construct them directly. Of
 * the factories, only OpenCanChannel and SelectDbdFile add parameters; the rest return a bare
 * instance.
 */
package com.zendador.cloud.platform.strategy.core.modules.umeng.event.detection.diagnosis;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.CanBusType;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.modules.umeng.event.BaseUmengBehaviorImpl;

import java.io.File;

/**
 * description the can-bus detecting behavior
 *
 */

public interface ICanBusBehaviorHandler {

    /**
     * Identifiers here share the detection.diagnosis.can_bus.action prefix, and changing a literal
     * changes the identifier that the annotation carries.
     */
    @UmengBehaviorTrace(eventId = SelectCanBusTab.EVENT_ID)
    class SelectCanBusTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectCanBusTab";

        /**
         * Takes no arguments and adds no parameters; every call builds a new instance, so callers
         * never share one event object.
         */
        public static SelectCanBusTab create() {
            SelectCanBusTab behavior = new SelectCanBusTab();
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = SelectCanFilterTab.EVENT_ID)
    class SelectCanFilterTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectCanFilterTab";

        public static SelectCanFilterTab create() {
            SelectCanFilterTab behavior = new SelectCanFilterTab();
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = SelectCanMessageTab.EVENT_ID)
    class SelectCanMessageTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectCanMessageTab";

        public static SelectCanMessageTab create() {
            SelectCanMessageTab behavior = new SelectCanMessageTab();
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = OpenCanChannel.EVENT_ID)
    class OpenCanChannel extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.openCanChannel";

        public static OpenCanChannel create(CanBusType.Channel channel, CanBusType.Baud baud) {
            OpenCanChannel behavior = new OpenCanChannel();
            // The type parameter joins the two names with an underscore: a channel named X and a
            // baud named Y give X_Y. A null channel or baud throws NullPointerException before any
            // parameter is added.
            behavior.addParam("type", String.format("%s_%s", channel.getChannelName(), baud.getBaudName()));
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = CloseCanChannel.EVENT_ID)
    class CloseCanChannel extends BaseUmengBehaviorImpl {
        /**
         * Has no factory, so callers construct it directly; nothing in this class adds parameters.
         */
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.closeCanChannel";
    }

    @UmengBehaviorTrace(eventId = SelectDbdFile.EVENT_ID)
    class SelectDbdFile extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectDbcFile";

        public static SelectDbdFile create(String filePath) {
            SelectDbdFile behavior = new SelectDbdFile();
            // Only the last path element is sent: logs/engine.dbc is reported as engine.dbc, so
            // directory names stay out of the parameter. A null path makes the File constructor
            // throw NullPointerException.
            behavior.addParam("fileName", new File(filePath).getName());
            return behavior;
        }
    }

    /**
     * LoopDisplay, PauseDisplay and ClearDisplayData record display controls; like the
     * tab-selection factories, theirs attach nothing.
     */
    @UmengBehaviorTrace(eventId = LoopDisplay.EVENT_ID)
    class LoopDisplay extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.loopDisplay";

        public static LoopDisplay create() {
            LoopDisplay behavior = new LoopDisplay();
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = PauseDisplay.EVENT_ID)
    class PauseDisplay extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.pauseDisplay";

        public static PauseDisplay create() {
            PauseDisplay behavior = new PauseDisplay();
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = ClearDisplayData.EVENT_ID)
    class ClearDisplayData extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.clearDisplayData";

        public static ClearDisplayData create() {
            ClearDisplayData behavior = new ClearDisplayData();
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = SelectCanDataTab.EVENT_ID)
    class SelectCanDataTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectCanDataTab";

        public static SelectCanDataTab create() {
            SelectCanDataTab behavior = new SelectCanDataTab();
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = SelectDbcDataTab.EVENT_ID)
    class SelectDbcDataTab extends BaseUmengBehaviorImpl {
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.selectDbcDataTab";

        public static SelectDbcDataTab create() {
            SelectDbcDataTab behavior = new SelectDbcDataTab();
            return behavior;
        }
    }

    @UmengBehaviorTrace(eventId = PreviewCsvFile.EVENT_ID)
    class PreviewCsvFile extends BaseUmengBehaviorImpl {
        /**
         * Like CloseCanChannel, declares only its identifier and is built with the default
         * constructor.
         */
        public static final String EVENT_ID = "detection.diagnosis.can_bus.action.previewCsvFile";
    }

}
