/*
 * Backs the auxiliary diagnosis search by passing each request to its one injected controller,
 * which getController also returns; results reach the caller only through the onNext consumer
 * given to execute.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.RmiAuxDiagnosisController;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function.IDefaultAuxDiagnosisFunction;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class DefaultAuxDiagnosisModelImpl extends DefaultModel<DefaultAuxDiagnosisDataModel>
                                          implements IDefaultAuxDiagnosisFunction.Model {

    /**
     * The injection name alone selects this controller; the class holds no other state.
     */
    @ControllerInject(name = "auxDiagnosisController")
    protected RmiAuxDiagnosisController controller;

    public DefaultAuxDiagnosisModelImpl(Context context) {
        super(context);
    }


    @Override
    public RmiController<DefaultAuxDiagnosisDataModel> getController() {
        return controller;
    }


    /**
     * 辅助诊断搜索<br/>
     *
     * @param keyword   搜索关键词
     * @param label DTC 故障码分类 Electric 用电器分类
     *
     */
    @Override
    public void searchTabList(String brandId, String keyword, boolean label, ExecuteConsumer<DefaultAuxDiagnosisDataModel> onNext) {
        // brandId, keyword and the boolean label go through unchanged, with no trimming or
        // emptiness check, so an empty keyword is forwarded as it is.
        controller.searchTabList(brandId, keyword, label).execute(onNext);
    }

}
