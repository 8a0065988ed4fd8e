package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

/**
 * The controllers of StrategyExpert (its @Controller classes), registered under their names.
 */
public final class Knife$$StrategyExpert$$ControllerLoader implements ControllerLoader {

    @Override
    public void loadInto(ControllerOptions options) {
        if (options == null) return;
        options.addSupport("aboutController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAboutControllerImpl());
        options.addSupport("annualSurveyCarInfoFormController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAnnualSurveyCarInfoFormController());
        options.addSupport("annualSurveyCheckController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAnnualSurveyCheckControllerImpl());
        options.addSupport("assistantController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultAssistantControllerImpl());
        options.addSupport("productBasicInfoController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultBasicInfoControllerImpl());
        options.addSupport("canBusController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultCanBusControllerImpl());
        options.addSupport("detectionMenuController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDetectionMenuControllerImpl());
        options.addSupport("menuController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDetectionPageMenuControllerImpl());
        options.addSupport("dtcController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDtcInfoControllerImpl());
        options.addSupport("dynamicTestController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDynamicTestControllerImpl());
        options.addSupport("eolRewriteController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultEolRewriteControllerImpl());
        options.addSupport("expertUserController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultExpertUserControllerImpl());
        options.addSupport("homePageController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultHomePageControllerImpl());
        options.addSupport("iniInfoController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultIniInfoControllerImpl());
        options.addSupport("oneKeyDiagnoseController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultOneKeyDiagnoseControllerImpl());
        options.addSupport("parameterTestController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultParameterTestControllerImpl());
        options.addSupport("remoteController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultRemoteControllerImpl());
        options.addSupport("routerController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultRouterControllerImpl());
        options.addSupport("lightController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultStatusLightControllerImpl());
        options.addSupport("taskCancelController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskCancelControllerImpl());
        options.addSupport("taskFinishController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskFinishControllerImpl());
        options.addSupport("taskInviteController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskInviteControllerImpl());
        options.addSupport("taskReplaceHostController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskReplaceHostControllerImpl());
        options.addSupport("taskTransferController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTaskTransferControllerImpl());
        options.addSupport("testTemplateController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultTestTemplateControllerImpl());
        options.addSupport("updatePasswordController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultUpdatePasswordControllerImpl());
        options.addSupport("upgradeController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultUpgradeControllerImpl());
        options.addSupport("loginController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultUserInfoControllerImpl());
        options.addSupport("obdInfoBaseController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo.DefaultOBDInfoBaseControllerImpl());
        options.addSupport("obdInfoController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo.DefaultOBDInfoController());
        options.addSupport("obdInfoDtcController", new com.zendador.cloud.platform.strategy.expert.framework.controller.impl.obdInfo.DefaultOBDInfoDtcControllerImpl());
    }
}
