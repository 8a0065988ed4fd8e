/*
 * Declares the contracts for reading basic vehicle information. Presenter.readBasicInfo takes no
 * arguments, the Model's readBasicInfo delivers a BasicInfoDataModel through an ExecuteConsumer,
 * and the View shows a list of BasicInfoEntity values.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

import java.util.List;

public interface IDefaultBasicInfoFunction {
    interface View extends IDefaultView<BasicInfoDataModel> {

        void showBasicInfo(List<BasicInfoEntity> basicInfos);

    }

    interface Presenter {

        void readBasicInfo();

    }

    interface Model extends IDefaultModel<BasicInfoDataModel> {

        void readBasicInfo(ExecuteConsumer<BasicInfoDataModel> consumer);

    }
}
