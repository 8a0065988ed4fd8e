/*
 * Declares the contracts for the one-key diagnosis load. The presenter has readDtcStyle and
 * readVehicleDtc, the second of which takes a DtcType. The model mirrors both and delivers a
 * OneKeyDiagnosisLoadDataModel through an ExecuteConsumer. The view exposes refreshOptionStatus
 * and loadEnd, and each takes that same data model type.
 */
package com.privobex.fenretec_core.ui.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.privobex.fenretec_core.ui.framework.datamodel.OneKeyDiagnosisLoadDataModel;

public interface IOneKeyDiagnosisLoadFunction {
    interface View extends IDefaultView<OneKeyDiagnosisLoadDataModel> {
        void refreshOptionStatus(OneKeyDiagnosisLoadDataModel loadDataModel);

        void loadEnd(OneKeyDiagnosisLoadDataModel dataModel);
    }

    interface Presenter {

        void readDtcStyle();

        void readVehicleDtc(DtcType dtcType);
    }

    interface Model extends IDefaultModel<OneKeyDiagnosisLoadDataModel> {
        void readDtcStyle(ExecuteConsumer<OneKeyDiagnosisLoadDataModel> consumer);

        void readVehicleDtc(DtcType dtcType, ExecuteConsumer<OneKeyDiagnosisLoadDataModel> consumer);
    }
}
