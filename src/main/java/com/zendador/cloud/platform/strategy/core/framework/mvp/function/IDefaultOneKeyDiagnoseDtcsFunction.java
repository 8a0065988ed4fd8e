/*
 * Defines the contract for the DTC list in one-key diagnosis: selecting an assembly style and
 * selecting one DTC. Model operations answer with a OneKeyDiagnoseDataModel. The View shows the
 * list and the chosen entry.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

/** 故障码列表【默认】功能模型 */
public interface IDefaultOneKeyDiagnoseDtcsFunction {


    interface Model extends IDefaultModel<OneKeyDiagnoseDataModel> {
        /**
         * The style is passed as a plain int.
         */
        void selectAssemblyStyle(int style, ExecuteConsumer<OneKeyDiagnoseDataModel> callback);
        void selectDtcItem(DtcInfoEntity dtcInfoEntity, ExecuteConsumer<OneKeyDiagnoseDataModel> callback);
    }

    interface Presenter{
        void selectAssemblyStyle(int style);
        void selectDtcItem(DtcInfoEntity dtcInfoEntity);
    }

    interface View extends IDefaultView<OneKeyDiagnoseDataModel>{
        /**
         * Receives entities directly rather than the data model the Model callback returns.
         */
        void onShowDtcItems(List<DtcInfoEntity> dtcInfos);
        void onSelectedDtcItem(DtcInfoEntity dtcInfoEntity);
    }
}
