/*
 * Describes nine dynamic test operations on the dynamicTestController channel, with a register
 * method for each. Reading test info, changing the test term and setting and recording carry a
 * DynamicTestDataModel. Start, stop and the two notification operations can also be built empty.
 * Recording takes a ParameterMonitorDataModel and changeTab a DefaultTestDataModel. Start, stop,
 * recording and changeTab mirror the curve chart operations by name, and their register methods
 * take the curve chart listener interfaces. They are keyed under dynamicTestController, though, so
 * a listener registered here is filed under a different controller string from one registered
 * through CurveChartTestControllerHandler. Each class and its register method must keep the same
 * operation string.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartChangeTabListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestRecordingListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnCurveChartTestStopListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestChangeTestTermListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestReadListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnDynamicTestSetAndRecordListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnGetNotificationListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnSetNotificationCallbackListener;

public class DynamicTestControllerHandler {

    public interface Methods {
        class ReadTestInfoMethod extends BaseControllerMethod {
            /**
             * An empty read request uses the two-argument base constructor; the second overload
             * attaches a DynamicTestDataModel.
             */
            public ReadTestInfoMethod() {
                super("dynamicTestController", "readTestInfo");
            }
            public ReadTestInfoMethod(DynamicTestDataModel value) {
                super("dynamicTestController", "readTestInfo", value);
            }
        }

        class ChangeTestTermMethod extends BaseControllerMethod {
            /**
             * Changing the test term always needs a DynamicTestDataModel; there is no empty form.
             */
            public ChangeTestTermMethod(DynamicTestDataModel value) {
                super("dynamicTestController", "changeTestTerm", value);
            }
        }

        class SetAndRecordMethod extends BaseControllerMethod {
            /**
             * Set and record also needs the model; its listener is
             * OnDynamicTestSetAndRecordListener.
             */
            public SetAndRecordMethod(DynamicTestDataModel value) {
                super("dynamicTestController", "setAndRecord", value);
            }
        }

        class StartMethod extends BaseControllerMethod {
            public StartMethod() {
                super("dynamicTestController", "start");
            }
            public StartMethod(DynamicTestDataModel value) {
                super("dynamicTestController", "start", value);
            }
        }

        class StopMethod extends BaseControllerMethod {
            public StopMethod() {
                super("dynamicTestController", "stop");
            }
            public StopMethod(DynamicTestDataModel value) {
                super("dynamicTestController", "stop", value);
            }
        }

        class RecordingMethod extends BaseControllerMethod {
            /**
             * Recording uses the parameter monitor model, as the curve chart recording message
             * does, not the dynamic test model.
             */
            public RecordingMethod(ParameterMonitorDataModel value) {
                super("dynamicTestController", "recording", value);
            }
        }

        class ChangeTabMethod extends BaseControllerMethod {
            /**
             * Tab changes carry a DefaultTestDataModel, the same type the curve chart changeTab
             * message takes.
             */
            public ChangeTabMethod(DefaultTestDataModel value) {
                super("dynamicTestController", "changeTab", value);
            }
        }

        class SendNotificationMethod extends BaseControllerMethod {
            /**
             * Notification and notification callback are two separate operations, each with an
             * empty constructor and a model-carrying one.
             */
            public SendNotificationMethod() {
                super("dynamicTestController", "sendNotification");
            }
            public SendNotificationMethod(DynamicTestDataModel value) {
                super("dynamicTestController", "sendNotification", value);
            }
        }

        class SendNotificationCallbackMethod extends BaseControllerMethod {
            public SendNotificationCallbackMethod() {
                super("dynamicTestController", "sendNotificationCallback");
            }
            public SendNotificationCallbackMethod(DynamicTestDataModel value) {
                super("dynamicTestController", "sendNotificationCallback", value);
            }
        }
    }

    /**
     * Registers an OnDynamicTestReadListener under readTestInfo, the string ReadTestInfoMethod
     * also sends.
     */
    public static void registerReadTestInfoListener(OnDynamicTestReadListener listener) {
        MessageHandler.registerListener("dynamicTestController", "readTestInfo", listener);
    }
    public static void registerChangeTestTermListener(OnDynamicTestChangeTestTermListener listener) {
        MessageHandler.registerListener("dynamicTestController", "changeTestTerm", listener);
    }

    public static void registerSetAndRecordListener(OnDynamicTestSetAndRecordListener listener) {
        MessageHandler.registerListener("dynamicTestController", "setAndRecord", listener);
    }
    /**
     * The listener type is OnCurveChartTestStartListener, but the key here is
     * dynamicTestController and start. That key matches StartMethod in this file, not the curve
     * chart handler.
     */
    public static void registerStartListener(OnCurveChartTestStartListener listener) {
        MessageHandler.registerListener("dynamicTestController", "start", listener);
    }
    public static void registerStopListener(OnCurveChartTestStopListener listener) {
        MessageHandler.registerListener("dynamicTestController", "stop", listener);
    }

    /**
     * Recording follows the same pattern: a curve chart listener type keyed under this controller.
     */
    public static void registerRecordingListener(OnCurveChartTestRecordingListener listener) {
        MessageHandler.registerListener("dynamicTestController", "recording", listener);
    }

    public static void registerChangeTabListener(OnCurveChartChangeTabListener listener) {
        MessageHandler.registerListener("dynamicTestController", "changeTab", listener);
    }

    /**
     * sendNotification takes an OnGetNotificationListener, so the listener name differs from the
     * operation name; the shared string is what links them.
     */
    public static void registerSendNotificationListener(OnGetNotificationListener listener) {
        MessageHandler.registerListener("dynamicTestController", "sendNotification", listener);
    }

    /**
     * The callback operation pairs with OnSetNotificationCallbackListener under
     * sendNotificationCallback.
     */
    public static void registerSendNotificationCallbackListener(OnSetNotificationCallbackListener listener) {
        MessageHandler.registerListener("dynamicTestController", "sendNotificationCallback", listener);
    }

}
