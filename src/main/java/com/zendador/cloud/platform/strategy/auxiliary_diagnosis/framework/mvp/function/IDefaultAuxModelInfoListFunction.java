/*
 * Contracts for showing vehicle model info. Unlike the callback-based screens here, the Model's
 * loadModelInfo returns a DataModelObservable for a model id, while the Presenter's loadModelInfo
 * returns void. The View receives the resulting list of DefaultAuxModelInfoEntity through
 * showModelInfo.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.mvp.function;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity;
import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxModelInfoListDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.util.List;

/**
 * 诊断列表
 */

public interface IDefaultAuxModelInfoListFunction {

    interface View extends IDefaultView<DefaultAuxModelInfoListDataModel> {

        /**
         * 展示车型信息
         *
         * @param list 列表数据
         */
        void showModelInfo(List<DefaultAuxModelInfoEntity> list);
    }

    /**
     * Returns an observable instead of taking a completion callback.
     */
    interface Model extends IDefaultModel<DefaultAuxModelInfoListDataModel> {

        /**
         * 获取车型信息
         *
         * @param modelId 车型id
         */
        DataModelObservable<DefaultAuxModelInfoListDataModel> loadModelInfo(String modelId);
    }

    interface Presenter {

        /**
         * 获取车型信息
         *
         * @param modelId 车型id
         */
        void loadModelInfo(String modelId);

    }

}
