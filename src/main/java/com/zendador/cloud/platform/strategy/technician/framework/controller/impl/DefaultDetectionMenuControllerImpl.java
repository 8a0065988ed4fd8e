package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * The technician's detection menu. It does what the expert's does: the forward actions go through
 * the router controller bridge (on the technician's side the router controller opens the screen and
 * tells the partner), the disconnects through the car box controller.
 */
@RequiresDataModel(value = DetectionMenuDataModel.class)
@Controller(name = "detectionMenuController")
public class DefaultDetectionMenuControllerImpl
        extends com.zendador.cloud.platform.strategy.expert.framework.controller.impl.DefaultDetectionMenuControllerImpl {
}
