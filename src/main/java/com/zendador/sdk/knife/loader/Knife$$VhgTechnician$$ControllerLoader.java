package com.zendador.sdk.knife.loader;

import com.zendador.sdk.knife.template.ControllerLoader;
import com.zendador.sdk.knife.template.ControllerOptions;

/**
 * The controllers of VhgTechnician (its @Controller classes), registered under their names.
 */
public final class Knife$$VhgTechnician$$ControllerLoader implements ControllerLoader {

    @Override
    public void loadInto(ControllerOptions options) {
        if (options == null) return;
        options.addSupport("annualSurveyCarInfoFormController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAnnualSurveyCarInfoFormControllerImpl());
        options.addSupport("annualSurveyCheckController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAnnualSurveyCheckControllerImpl());
        options.addSupport("assistantController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGAssistantControllerImpl());
        options.addSupport("productBasicInfoController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGBasicInfoControllerImpl());
        options.addSupport("canBusController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCanBusControllerImpl());
        options.addSupport("carBoxController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCarBoxControllerImpl());
        options.addSupport("codeInfoController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGCodeInfoControllerImpl());
        options.addSupport("vhgConnectController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGConnectController());
        options.addSupport("dtcController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGDtcInfoControllerImpl());
        options.addSupport("dynamicTestController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGDynamicTestControllerImpl());
        options.addSupport("iniInfoController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGIniInfoControllerImpl());
        options.addSupport("oneKeyDiagnoseController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGOneKeyDiagnoseControllerImpl());
        options.addSupport("parameterTestController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGParameterTestControllerImpl());
        options.addSupport("testTemplateController", new com.zendador.cloud.platform.vhg.technician.framework.controller.impl.DefaultVHGTestTemplateControllerImpl());
    }
}
