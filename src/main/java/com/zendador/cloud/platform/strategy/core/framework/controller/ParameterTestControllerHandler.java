/*
 * Binds the parameter test's start, stop, recording and tab-change actions to the remote message
 * bridge under the controller name "parameterTestController". Each nested method class wraps one
 * action for sending. Each static register method hands a listener to MessageHandler under the
 * same controller and action strings, which are the only link between the two sides. The actions
 * carry different model types: start and stop take a ParameterTestDataModel or nothing, recording
 * takes a ParameterMonitorDataModel, and changeTab takes a DefaultTestDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;

public class ParameterTestControllerHandler {

    public interface Methods {

        class StartMethod extends BaseControllerMethod {

            public StartMethod() {
                super("parameterTestController", "start");
            }

            public StartMethod(ParameterTestDataModel model) {
                super("parameterTestController", "start", model);
            }
        }

        class StopMethod extends BaseControllerMethod {

            public StopMethod() {
                super("parameterTestController", "stop");
            }

            public StopMethod(ParameterTestDataModel model) {
                super("parameterTestController", "stop", model);
            }
        }

        /**
         * Unlike StartMethod and StopMethod it has no constructor without a model, so every
         * recording call carries a ParameterMonitorDataModel.
         */
        class RecordingMethod extends BaseControllerMethod {

            public RecordingMethod(ParameterMonitorDataModel model) {
                super("parameterTestController", "recording", model);
            }
        }

        class ChangeTabMethod extends BaseControllerMethod {

            public ChangeTabMethod(DefaultTestDataModel model) {
                super("parameterTestController", "changeTab", model);
            }
        }
    }

    /**
     * The listener types are named for curve charts while the controller string is
     * "parameterTestController"; only the strings here tie this registration to StartMethod.
     */
    public static void registerStartListener(OnCurveChartTestStartListener startListener) {
        MessageHandler.registerListener("parameterTestController", "start", startListener);
    }

    public static void registerStopListener(OnCurveChartTestStopListener stopListener) {
        MessageHandler.registerListener("parameterTestController", "stop", stopListener);
    }

    public static void registerRecordingListener(OnCurveChartTestRecordingListener recordingListener) {
        MessageHandler.registerListener("parameterTestController", "recording", recordingListener);
    }

    public static void registerChangeTabListener(OnCurveChartChangeTabListener changeTabListener) {
        MessageHandler.registerListener("parameterTestController", "changeTab", changeTabListener);
    }
}
