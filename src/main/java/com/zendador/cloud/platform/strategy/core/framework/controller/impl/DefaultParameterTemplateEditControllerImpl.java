/*
 * Binds ParameterTemplateEditDataModel to a controller named "parameterTemplateEditController". It
 * adds no methods of its own beyond the RmiParameterTemplateEditController contract and the
 * inherited AbstractController behaviour.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(ParameterTemplateEditDataModel.class)
@Controller(name = "parameterTemplateEditController")
public class DefaultParameterTemplateEditControllerImpl
        extends AbstractController<ParameterTemplateEditDataModel>
        implements RmiParameterTemplateEditController {

    /**
     * Runs the data model's execute as soon as the controller is constructed, before any caller
     * uses it.
     */
    public DefaultParameterTemplateEditControllerImpl(){
        getDataModel().execute();
    }
}
