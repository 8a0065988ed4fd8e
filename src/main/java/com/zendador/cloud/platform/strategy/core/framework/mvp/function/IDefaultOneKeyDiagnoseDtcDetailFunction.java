/*
 * Defines the contract for one DTC's detail view in one-key diagnosis; only the Presenter declares
 * anything, exposing the current entity.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

/** 故障码详情【默认】功能模型 */
public interface IDefaultOneKeyDiagnoseDtcDetailFunction {


    interface Model extends IDefaultModel<OneKeyDiagnoseDataModel> {

    }

    interface Presenter{

        /**
         * Returns synchronously, with no callback.
         */
        DtcInfoEntity getCurrentDtcEntity();
    }

    interface View extends IDefaultView<OneKeyDiagnoseDataModel>{

    }
}
