package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import java.util.List;

/** The parameter templates kept on the device (local) and on the server (online). */
public class ParameterTemplateDataModel extends DefaultDataModel {
    private List<ParameterTemplateItemEntity> localTemplates;
    private List<TemplateEntity> onlineTemplates;

    public List<ParameterTemplateItemEntity> getLocalTemplates() {
        return localTemplates;
    }

    public void setLocalTemplates(List<ParameterTemplateItemEntity> localTemplates) {
        this.localTemplates = localTemplates;
    }

    public List<TemplateEntity> getOnlineTemplates() {
        return onlineTemplates;
    }

    public void setOnlineTemplates(List<TemplateEntity> onlineTemplates) {
        this.onlineTemplates = onlineTemplates;
    }
}
