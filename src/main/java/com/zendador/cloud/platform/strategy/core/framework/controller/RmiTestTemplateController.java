/*
 * Declares a test-template controller over TestTemplateDataModel that queries a work condition's
 * range, lists and searches parameters, and tracks which templates, parameters and curves are
 * selected. Query, list and search return observables, while the selection and showToChart calls
 * are void and report nothing back directly.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.config.WorkConditionOption;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition.WorkConditionEntity;

public interface RmiTestTemplateController extends RmiController<TestTemplateDataModel> {
    String ControllerName = "testTemplateController";

    DataModelObservable<TestTemplateDataModel> queryWorkConditionRange(WorkConditionEntity condition);
    DataModelObservable<TestTemplateDataModel> listParameters(WorkConditionOption workCondition);
    /**
     * Overload that takes no WorkConditionOption argument.
     */
    DataModelObservable<TestTemplateDataModel> listParameters();

    void selectTemplate(String templateId, String ecuId, String categoryId);
    DataModelObservable<TestTemplateDataModel> search(String keyword);
    /**
     * Takes a boxed Boolean, so a caller can pass null where a primitive would not allow it.
     */
    void selectAll(Boolean isSelectAll);
    void selectParameter(Integer parameterId, Boolean isSelected);
    void selectCurve(Integer id, Boolean isSelected);
    void showToChart(ParameterItemModel item);
}
