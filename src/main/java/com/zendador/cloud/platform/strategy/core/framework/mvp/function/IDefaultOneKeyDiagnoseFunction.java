/*
 * Defines the contract for one-key diagnosis, which reads vehicle DTC information and shows DTCs
 * alongside the current stream of vehicle information.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.vehicle.VehicleInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.OneKeyDiagnoseDataModel;

import java.util.List;

/** 一键诊断【默认】功能模型 */
public interface IDefaultOneKeyDiagnoseFunction {

    interface Model extends IDefaultModel<OneKeyDiagnoseDataModel> {
        /**
         * Returns a DataModelObservable instead of taking a callback as the other Model contracts
         * here do.
         */
        DataModelObservable<OneKeyDiagnoseDataModel> readVehicleDtcInfo();
    }

    interface Presenter{
        void readVehicleDtcInfo();
    }

    interface View extends IDefaultView<OneKeyDiagnoseDataModel>{
        void viewStopLoading();

        /**
         * Takes two lists: DTC entities and vehicle information entities.
         */
        void setDtInfos(List<DtcInfoEntity> initDtcInfos, List<VehicleInfoEntity> currentSteamInfo);
    }
}
