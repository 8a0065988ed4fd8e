/*
 * Defines four curve chart test operations on the curveChartTestController channel (start, stop,
 * recording and changeTab) as message classes, with four matching listener registrations. Unlike
 * most handlers here, each register method accepts the plain OnMessageListener, so the compiler
 * does not tie a listener type to its operation. Start and stop can be sent empty or with a
 * DefaultTestDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

public class CurveChartTestControllerHandler {

    public interface Methods{
        class StartMethod extends BaseControllerMethod {
            public StartMethod() {
                super("curveChartTestController", "start");
            }
            public StartMethod(DefaultTestDataModel value) {
                super("curveChartTestController", "start", value);
            }
        }

        class StopMethod extends BaseControllerMethod {
            public StopMethod() {
                super("curveChartTestController", "stop");
            }
            public StopMethod(DefaultTestDataModel value) {
                super("curveChartTestController", "stop", value);
            }
        }

        class RecordingMethod extends BaseControllerMethod {
            /**
             * Recording carries a ParameterMonitorDataModel rather than the DefaultTestDataModel
             * used by the other three operations.
             */
            public RecordingMethod(ParameterMonitorDataModel value) {
                super("curveChartTestController", "recording", value);
            }
        }

        class ChangeTabMethod extends BaseControllerMethod {
            /**
             * Tab changes always need a DefaultTestDataModel; there is no empty constructor.
             */
            public ChangeTabMethod(DefaultTestDataModel value) {
                super("curveChartTestController", "changeTab", value);
            }
        }
    }

    /**
     * Any OnMessageListener is accepted here. The start string is the only thing linking it to
     * StartMethod, so it must stay equal to the one StartMethod sends.
     */
    public static void registerStartListener(OnMessageListener listener) {
        MessageHandler.registerListener("curveChartTestController", "start", listener);
    }
    public static void registerStopListener(OnMessageListener listener) {
        MessageHandler.registerListener("curveChartTestController", "stop", listener);
    }

    public static void registerRecordingListener(OnMessageListener listener) {
        MessageHandler.registerListener("curveChartTestController", "recording", listener);
    }

    public static void registerChangeTabListener(OnMessageListener listener) {
        MessageHandler.registerListener("curveChartTestController", "changeTab", listener);
    }

}
