package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

/** The parameter template being edited. */
public class ParameterTemplateEditDataModel extends DefaultDataModel {
    private ParameterTemplateItemEntity template;

    public ParameterTemplateItemEntity getTemplate() {
        return template;
    }

    public void setTemplate(ParameterTemplateItemEntity template) {
        this.template = template;
    }
}
