/*
 * Declares the seven testTemplateController actions as message classes and offers one listener
 * hook per action. Every Methods class passes the controller name, its action name and a payload
 * to BaseControllerMethod. Each register method gives MessageHandler a listener under the same two
 * strings, so a method class and its hook are tied only by those literals. Six actions carry a
 * TestTemplateDataModel; showToChart carries a single ParameterItemModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateReadParametersListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectAllListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectCurveListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectParameterListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateSelectTemplateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnTestTemplateShowToChartListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.OnWorkConditionRangeListener;

public class TestTemplateControllerHandler {

    public interface Methods {
        class ListParametersMethod extends BaseControllerMethod {
            /**
             * The action key is listParameters, but the matching hook below takes an
             * OnTestTemplateReadParametersListener, so the listener's name and the key differ.
             */
            public ListParametersMethod(TestTemplateDataModel ms) {
                super("testTemplateController", "listParameters", ms);
            }
        }

        class SelectAllMethod extends BaseControllerMethod {
            public SelectAllMethod(TestTemplateDataModel model) {
                super("testTemplateController", "selectAll", model);
            }
        }

        class SelectParameterMethod extends BaseControllerMethod {
            public SelectParameterMethod(TestTemplateDataModel model) {
                super("testTemplateController", "selectParameter", model);
            }
        }

        class SelectCurveMethod extends BaseControllerMethod {
            public SelectCurveMethod(TestTemplateDataModel model) {
                super("testTemplateController", "selectCurve", model);
            }
        }

        class ShowToChartMethod extends BaseControllerMethod {
            /**
             * The payload is one ParameterItemModel rather than the template data model, so the
             * showToChart payload differs in type from the other six actions.
             */
            public ShowToChartMethod(ParameterItemModel parameterItemModel) {
                super("testTemplateController", "showToChart", parameterItemModel);
            }
        }

        class SelectTemplateMethod extends BaseControllerMethod {
            public SelectTemplateMethod(TestTemplateDataModel model) {
                super("testTemplateController", "selectTemplate", model);
            }
        }

        class QueryWorkConditionRangeMethod extends BaseControllerMethod {
            /**
             * queryWorkConditionRange is paired below with OnWorkConditionRangeListener, whose
             * name lacks the TestTemplate prefix that the other hooks use.
             */
            public QueryWorkConditionRangeMethod(TestTemplateDataModel model) {
                super("testTemplateController", "queryWorkConditionRange", model);
            }
        }
    }

    /**
     * Each register method fixes both the action string and the listener type, so a listener can
     * only be attached to the key its type belongs to.
     */
    public static void registerListParametersListener(OnTestTemplateReadParametersListener readParametersListener) {
        MessageHandler.registerListener("testTemplateController", "listParameters", readParametersListener);
    }

    public static void registerSelectAllListener(OnTestTemplateSelectAllListener selectAllListener) {
        MessageHandler.registerListener("testTemplateController", "selectAll", selectAllListener);
    }

    public static void registerSelectParameterListener(OnTestTemplateSelectParameterListener selectParameterListener) {
        MessageHandler.registerListener("testTemplateController", "selectParameter", selectParameterListener);
    }

    public static void registerSelectCurveListener(OnTestTemplateSelectCurveListener selectCurveListener) {
        MessageHandler.registerListener("testTemplateController", "selectCurve", selectCurveListener);
    }

    public static void registerShowToChartListener(OnTestTemplateShowToChartListener showToChartListener) {
        MessageHandler.registerListener("testTemplateController", "showToChart", showToChartListener);
    }

    public static void registerSelectTemplateListener(OnTestTemplateSelectTemplateListener selectTemplateListener) {
        MessageHandler.registerListener("testTemplateController", "selectTemplate", selectTemplateListener);
    }

    /**
     * This key must stay identical to the one in QueryWorkConditionRangeMethod. A typo in either
     * literal still compiles but leaves the two on different keys.
     */
    public static void registerQueryWorkConditionRangeListener(OnWorkConditionRangeListener workConditionRangeListener) {
        MessageHandler.registerListener("testTemplateController", "queryWorkConditionRange", workConditionRangeListener);
    }
}
