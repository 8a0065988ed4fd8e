/*
 * Default presenter for editing parameter templates; its only work is supplying the matching model
 * implementation to the base presenter, which wires view, model and data model together.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateEditFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.model.DefaultParameterTemplateEditModelImpl;

/**
 * 参数模板编辑 默认presenter
 */

public class DefaultParameterTemplateEditPresenterImpl
        extends DefaultPresenter<IDefaultParameterTemplateEditFunction.View, IDefaultParameterTemplateEditFunction.Model, ParameterTemplateEditDataModel>
        implements IDefaultParameterTemplateEditFunction.Presenter {

    /**
     * Called by the base presenter with a context to build the model that backs this presenter.
     */
    @Override
    protected IDefaultParameterTemplateEditFunction.Model onCreateModel(Context context) {
        return new DefaultParameterTemplateEditModelImpl(context);
    }

}
