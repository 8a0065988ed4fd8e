/*
 * Binds the controller name annualSurveyCarInfoFormController to five actions. Static register
 * methods hand a listener to MessageHandler under the controller name and one action name, and the
 * nested Methods classes build BaseControllerMethod messages with the same pair, with or without
 * an AnnualSurveyCarInfoFormDataModel. Each action string appears both in a register method and in
 * a Methods class, so the two must be kept identical when renaming.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.msg.remote.bridge.BaseControllerMethod;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AnnualSurveyCarInfoFormDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEcuConnectStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetEngineStateListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetFuelTypeListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnGetVinCodeListener;
import com.zendador.cloud.platform.strategy.core.framework.msg.listeners.annualSurvey.OnUpdateUIListener;

public class AnnualSurveyCarInfoFormControllerHandler {

    /**
     * Registered under the updateUI action, the same string UpdateUIMethod uses.
     */
    public static void registerUpdateUIListener(OnUpdateUIListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "updateUI", listener);
    }

    public static void registerGetEcuConnectStateListener(OnGetEcuConnectStateListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getEcuConnectState", listener);
    }

    public static void registerGetEngineStateListener(OnGetEngineStateListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getEngineState", listener);
    }

    public static void registerGetFuelTypeListener(OnGetFuelTypeListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getFuelType", listener);
    }

    public static void registerGetVinCodeListener(OnGetVinCodeListener listener) {
        MessageHandler.registerListener("annualSurveyCarInfoFormController", "getVinCode", listener);
    }

    /**
     * Message types for the same five actions; each has a no-argument constructor that sends only
     * the controller and action names, and one that also carries an
     * AnnualSurveyCarInfoFormDataModel.
     */
    public interface Methods{
        /**
         * getVinCode; pairs with registerGetVinCodeListener.
         */
        class GetVinCodeMethod extends BaseControllerMethod {
            public GetVinCodeMethod() {
                super("annualSurveyCarInfoFormController", "getVinCode");
            }
            /**
             * Passes the model as the third argument to BaseControllerMethod.
             */
            public GetVinCodeMethod(AnnualSurveyCarInfoFormDataModel dataModel) {
                super("annualSurveyCarInfoFormController", "getVinCode", dataModel);
            }
        }

        /**
         * getFuelType; pairs with registerGetFuelTypeListener.
         */
        class GetFuelTypeMethod extends BaseControllerMethod {
            public GetFuelTypeMethod() {
                super("annualSurveyCarInfoFormController", "getFuelType");
            }
            public GetFuelTypeMethod(AnnualSurveyCarInfoFormDataModel dataModel) {
                super("annualSurveyCarInfoFormController", "getFuelType", dataModel);
            }
        }

        /**
         * getEngineState; pairs with registerGetEngineStateListener.
         */
        class GetEngineStateMethod extends BaseControllerMethod {
            public GetEngineStateMethod() {
                super("annualSurveyCarInfoFormController", "getEngineState");
            }
            public GetEngineStateMethod(AnnualSurveyCarInfoFormDataModel dataModel) {
                super("annualSurveyCarInfoFormController", "getEngineState", dataModel);
            }
        }

        /**
         * getEcuConnectState; pairs with registerGetEcuConnectStateListener.
         */
        class GetEcuConnectStateMethod extends BaseControllerMethod {
            public GetEcuConnectStateMethod() {
                super("annualSurveyCarInfoFormController", "getEcuConnectState");
            }
            public GetEcuConnectStateMethod(AnnualSurveyCarInfoFormDataModel dataModel) {
                super("annualSurveyCarInfoFormController", "getEcuConnectState", dataModel);
            }
        }

        /**
         * updateUI; pairs with registerUpdateUIListener.
         */
        class UpdateUIMethod extends BaseControllerMethod {
            public UpdateUIMethod() {
                super("annualSurveyCarInfoFormController", "updateUI");
            }
            public UpdateUIMethod(AnnualSurveyCarInfoFormDataModel dataModel) {
                super("annualSurveyCarInfoFormController", "updateUI", dataModel);
            }
        }

    }
}
