/*
 * Loads vehicle model information for the model-info list screen through one injected controller,
 * which getController also returns.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxModelInfoListController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxModelInfoListFunction;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAuxModelInfoListModelImpl extends DefaultModel<DefaultAuxModelInfoListDataModel>
                                              implements IDefaultAuxModelInfoListFunction.Model {

    @ControllerInject(name = "auxModelInfoListController")
    protected RmiAuxModelInfoListController controller;

    public DefaultAuxModelInfoListModelImpl(Context context) {
        super(context);
    }

    /**
     * Returns the same controller that loadModelInfo uses, so code holding getController's result
     * works with the same object.
     */
    @Override
    public RmiController<DefaultAuxModelInfoListDataModel> getController() {
        return controller;
    }

    /**
     * 获取车型信息<br/>
     *
     * @param modelId 车型id
     */
    @Override
    public DataModelObservable<DefaultAuxModelInfoListDataModel> loadModelInfo(String modelId) {
        // Unlike the other models, which pass an onNext consumer to execute, this method calls no
        // execute and returns the controller's observable as is, leaving it to the caller to
        // consume the result.
        return controller.getModelInfo(modelId);
    }
}
