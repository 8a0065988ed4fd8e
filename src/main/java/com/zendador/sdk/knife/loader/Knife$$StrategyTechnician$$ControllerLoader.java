/*
 * Registers forty technician-strategy controllers into a ControllerOptions registry, mapping each
 * string key to a new instance. Most classes come from framework.controller.impl; three OBD info
 * controllers come from its obdInfo subpackage, and two variance controllers come from
 * controller.variance. loadInto keeps no state, so each call builds a full new set. Several keys
 * here are also registered by other loaders, so for those keys the registry's final content
 * depends on the order the loaders run and on how addSupport treats a repeated key.
 */
package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

public final class Knife$$StrategyTechnician$$ControllerLoader implements ControllerLoader {

    @Override
    public void loadInto(ControllerOptions options) {
        // A null options returns before any of the forty instances is built.
        if (options == null) return;
                // The class is named DefaulFileUploadControllerImpl, so searching for the Default
                // prefix will not find it.
                options.addSupport("fileUploadController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaulFileUploadControllerImpl());
        options.addSupport("aboutController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAboutControllerImpl());
        options.addSupport("annualSurveyCarInfoFormController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAnnualSurveyCarInfoFormController());
        options.addSupport("annualSurveyCheckController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAnnualSurveyCheckControllerImpl());
        options.addSupport("assistantController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAssistantControllerImpl());
        options.addSupport("auxiliaryDiagnosisController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultAuxiliaryDiagnosisControllerImpl());
        // Key and class name differ here: productBasicInfoController is backed by
        // DefaultBasicInfoControllerImpl. Likewise dbcFileController maps to
        // DefaultCanDbcFileControllerImpl, so search by key rather than by class name.
        options.addSupport("productBasicInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultBasicInfoControllerImpl());
        options.addSupport("canBusController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanBusControllerImpl());
        options.addSupport("dbcFileController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanDbcFileControllerImpl());
        options.addSupport("canFilterController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanFilterControllerImpl());
        options.addSupport("canMessageController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCanMessageControllerImpl());
        options.addSupport("carBoxController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCarBoxControllerImpl());
        options.addSupport("clientUserInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultClientUserInfoControllerImpl());
        options.addSupport("codeInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultCodeInfoControllerImpl());
        // detectionMenuController and menuController are different keys. detectionMenuController
        // maps to DefaultDetectionMenuControllerImpl, while menuController maps to
        // DefaultDetectionPageMenuControllerImpl.
        options.addSupport("detectionMenuController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionMenuControllerImpl());
        // The Core loader also registers menuController, using
        // FenreTecDetectionPageMenuControllerImpl.
        options.addSupport("menuController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDetectionPageMenuControllerImpl());
        options.addSupport("dpfController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDpfControllerImpl());
        // The auxiliary-diagnosis strategy loader also registers dtcController, using
        // DefaultDtcNewItemControllerImpl.
        options.addSupport("dtcController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDtcInfoControllerImpl());
        options.addSupport("dynamicTestController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultDynamicTestControllerImpl());
        // The Core loader also registers eolRewriteOfflineController. The class used here is
        // DefaultEolOfflineFlashControllerImpl.
        options.addSupport("eolRewriteOfflineController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultEolOfflineFlashControllerImpl());
        // The Technician loader also registers eolRewriteController, using
        // FenretecEolRewriteControllerImpl.
        options.addSupport("eolRewriteController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultEolRewriteControllerImpl());
        options.addSupport("expertUserController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultExpertUserControllerImpl());
        // The auxiliary-diagnosis strategy loader also registers homePageController, using
        // DefaultDiagnosticHomePageControllerImpl.
        options.addSupport("homePageController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultHomePageControllerImpl());
        options.addSupport("iniInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultIniInfoControllerImpl());
        // The Technician loader also registers oneKeyDiagnoseController, using
        // FenreTecOneKeyDiagnoseControllerImpl.
        options.addSupport("oneKeyDiagnoseController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultOneKeyDiagnoseControllerImpl());
        options.addSupport("parameterTestController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultParameterTestControllerImpl());
        options.addSupport("questionFeedBackController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultQuestionFeedBackControllerImpl());
        options.addSupport("remoteController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultRemoteControllerImpl());
        options.addSupport("routerController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultRouterControllerImpl());
        // Key lightController maps to DefaultStatusLightControllerImpl.
        options.addSupport("lightController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultStatusLightControllerImpl());
        options.addSupport("taskCancelController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultTaskCancelControllerImpl());
        options.addSupport("testTemplateController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultTestTemplateControllerImpl());
        options.addSupport("updatePasswordController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUpdatePasswordControllerImpl());
        options.addSupport("upgradeController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUpgradeControllerImpl());
        // Key loginController maps to DefaultUserInfoControllerImpl. That class is separate from
        // the one behind clientUserInfoController.
        options.addSupport("loginController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl());
        // The three OBD info keys, obdInfoBaseController, obdInfoController and
        // obdInfoDtcController, map to separate classes from the obdInfo subpackage.
        options.addSupport("obdInfoBaseController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoBaseControllerImpl());
        options.addSupport("obdInfoController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoController());
        options.addSupport("obdInfoDtcController", new com.zendador.cloud.platform.strategy.technician.framework.controller.impl.obdInfo.DefaultOBDInfoDtcControllerImpl());
        // Both variance controllers come from controller.variance rather than controller.impl.
        options.addSupport("varianceCommonController", new com.zendador.cloud.platform.strategy.technician.framework.controller.variance.DefaultVarianceCommonControllerImpl());
        options.addSupport("varianceManagementController", new com.zendador.cloud.platform.strategy.technician.framework.controller.variance.DefaultVarianceManagementController());
          }
}
