/*
 * Declares a parameter-template-edit controller typed on ParameterTemplateEditDataModel that adds
 * only its ControllerName constant to RmiController.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;

public interface RmiParameterTemplateEditController extends RmiController<ParameterTemplateEditDataModel> {
    String ControllerName = "parameterTemplateEditController";

}
