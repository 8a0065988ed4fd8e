/*
 * Defines an empty three-part contract for parameter template editing, bound only to
 * ParameterTemplateEditDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;

public interface IDefaultParameterTemplateEditFunction {
    /**
     * Adds nothing beyond IDefaultModel.
     */
    interface Model extends IDefaultModel<ParameterTemplateEditDataModel> {

    }

    interface Presenter {

    }

    interface View extends IDefaultView<ParameterTemplateEditDataModel>{

    }
}
