/*
 * Minimal model for editing a parameter template. It only exposes the injected
 * RmiParameterTemplateEditController and the data model DefaultModel already holds, with no
 * operations of its own.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateEditFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultParameterTemplateEditModelImpl extends DefaultModel<ParameterTemplateEditDataModel> implements IDefaultParameterTemplateEditFunction.Model {

    /**
     * Set only through ControllerInject under the name parameterTemplateEditController, since
     * nothing in this class assigns it.
     */
    @ControllerInject(name = "parameterTemplateEditController")
    protected RmiParameterTemplateEditController controller;

    public DefaultParameterTemplateEditModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiParameterTemplateEditController getController() {
        return controller;
    }

    @Override
    public ParameterTemplateEditDataModel initDataModel() {
        return getDataModel();
    }
}
