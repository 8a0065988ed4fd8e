/*
 * Declares a parameter-template controller over ParameterTemplateDataModel that lists local and
 * online templates per ParameterTemplateCategory, deletes a list of templates, and downloads or
 * submits one. Download takes a TemplateEntity, while delete and submit take
 * ParameterTemplateItemEntity, so the two entity types are not interchangeable across these calls.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;

import java.util.List;

public interface RmiParameterTemplateController extends RmiController<ParameterTemplateDataModel> {
    String ControllerName = "parameterTemplateController";

    DataModelObservable<ParameterTemplateDataModel> getLocalTemplates(ParameterTemplateCategory category);
    /**
     * Deletes a batch in one call rather than one item at a time.
     */
    DataModelObservable<ParameterTemplateDataModel> deleteTemplates(List<ParameterTemplateItemEntity> data);
    DataModelObservable<ParameterTemplateDataModel> getOnlineTemplates(ParameterTemplateCategory category);
    DataModelObservable<ParameterTemplateDataModel> downloadTemplate(ParameterTemplateCategory category, TemplateEntity template);
    DataModelObservable<ParameterTemplateDataModel> submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity template);
}
