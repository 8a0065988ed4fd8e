/*
 * Declares the contracts for choosing a test template and its parameters, narrowing the list by
 * work condition, keyword or business info, and sending an item to a chart. The presenter accepts
 * boxed Integer and Boolean values, but the matching model methods take primitive boolean, so a
 * Boolean must not be null when passed on. Model calls come in three styles:
 * queryWorkConditionRange returns a DataModelObservable; search, filtrateParameters and
 * listParameters report through an ExecuteConsumer; the selection methods return nothing and take
 * no callback.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;

import java.util.List;

public interface IDefaultTestTemplateParameterFunction {

    interface View extends IDefaultView<TestTemplateDataModel> {
        /**
         * Besides its display methods, the view declares action methods, several sharing names
         * with the presenter. Its selectTemplate takes a whole ParameterTemplateItemEntity, where
         * the presenter uses name and ids.
         */
        void loadDefaultTemplate();
        void queryWorkConditionRange(WorkConditionEntity entity);
        void updateWorkConditionRange();
        void selectTemplate(ParameterTemplateItemEntity template);
        void selectCurve(Integer position, Boolean isCheck);
        void selectParameter(Integer position, Boolean isCheck);
        void search(String keyword);
        void selectAll(Boolean isAll);
        void filtrateParameters(DynamicInfoEntity businessInfo);
        void listParameters();



        /**
         * Display callbacks for the parameter items, the work condition list and the chosen
         * template name.
         */
        void showParameterItems(List<ParameterItemModel> items);
        void showWorkConditionList(List<WorkConditionEntity> workConditions);
        void showTestTemplateName(String name);
    }

    interface Presenter {
        void queryWorkConditionRange(WorkConditionEntity entity);
        /**
         * Identifies the template by name, id and category id as plain strings, the same triple
         * the model receives.
         */
        void selectTemplate(String templateName, String templateId, String categoryId);
        void addParameterTemplate(ParameterTemplateCategory category, ParameterTemplateItemEntity entity);
        void selectCurve(Integer position, Boolean isCheck);
        void selectParameter(Integer position, Boolean isCheck);
        void showToChart(ParameterItemModel item);
        void search(String keyword);
        void selectAll(Boolean isAll);
        void filtrateParameters(DynamicInfoEntity businessInfo);
        void listParameters();
        /**
         * Overload that narrows the listing with a WorkConditionOption. The model has the same
         * pair of overloads, each with a consumer added.
         */
        void listParameters(WorkConditionOption option);
    }

    interface Model extends IDefaultModel<TestTemplateDataModel> {
        /**
         * Returns an observable for the caller to follow instead of taking a consumer.
         */
        DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity entity);
        void selectTemplate(String templateName, String templateId, String categoryId);
        void selectCurve(Integer position, boolean isCheck);
        void showToChart(ParameterItemModel item);
        void selectParameter(Integer position, boolean isCheck);
        void selectAll(boolean isAll);
        void search(String keyword, ExecuteConsumer<TestTemplateDataModel> consumer);
        void filtrateParameters(DynamicInfoEntity businessInfo, ExecuteConsumer<TestTemplateDataModel> consumer);
        void listParameters(ExecuteConsumer<TestTemplateDataModel> consumer);
        void listParameters(WorkConditionOption options, ExecuteConsumer<TestTemplateDataModel> consumer);
    }

}
