/*
 * Declares the view, presenter and model contracts for managing parameter templates, both local
 * and online. Presenter methods take the category or entity but no callback. The model reports
 * each result through an ExecuteConsumer typed to ParameterTemplateDataModel, and the view, bound
 * to that same data model type, receives template lists through its show methods. downloadTemplate
 * is the one call whose arguments differ between the two: the presenter gets only the
 * TemplateEntity, while the model also needs a ParameterTemplateCategory.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;

import java.util.List;

public interface IDefaultParameterTemplateFunction {
    interface View extends IDefaultView<ParameterTemplateDataModel> {
        /**
         * Online entries arrive as TemplateEntity, whereas local entries below use
         * ParameterTemplateItemEntity.
         */
        void showOnlineTemplates(List<TemplateEntity> locals);

        void showLocalTemplates(List<ParameterTemplateItemEntity> templates);
    }

    interface Presenter {
        void getLocalTemplates(ParameterTemplateCategory category);

        void getOnlineTemplates(ParameterTemplateCategory category);

        void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity entity);

        void downloadTemplate(TemplateEntity entity);

        void deleteTemplates(List<ParameterTemplateItemEntity> entity);
    }

    interface Model extends IDefaultModel<ParameterTemplateDataModel> {
        void getLocalTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void getOnlineTemplates(ParameterTemplateCategory category, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void submitTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity templateItemEntity, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void downloadTemplate(ParameterTemplateCategory category, TemplateEntity entity, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        void deleteTemplates(List<ParameterTemplateItemEntity> entities, ExecuteConsumer<ParameterTemplateDataModel> consumer);

        /**
         * Reports through a Boolean consumer instead of the data model. No presenter method here
         * matches it.
         */
        void isExistParameterTemplate(ParameterTemplateCategory category,String templateName, ExecuteConsumer<Boolean> consumer);
    }
}
