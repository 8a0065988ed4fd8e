/*
 * Declares the contracts for reading and clearing diagnostic trouble codes, with DtcType values
 * selecting the operation. Model.initDtcType takes separate read and clear type lists. readDtc and
 * clearDtc each take one type, and readFreezeFrame takes a type named clearType.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

public interface IDefaultDtcInfoFunction {
    interface View extends IDefaultView<DtcInfoDataModel> {

        void showDtcTypes(List<DtcType> dtcTypes);

        void showDtcInfo(DtcType readType, List<DtcInfoEntity> dtcInfos);

    }

    interface Presenter {

        void initDtcTypes();

        void readDtc();

        /**
         * obtainClearOperations is the only synchronous member here and takes a read type as its
         * argument; the DtcType values it returns are of the same type that Model.clearDtc
         * accepts.
         */
        List<DtcType> obtainClearOperations(DtcType readOperation);

    }

    interface Model extends IDefaultModel<DtcInfoDataModel> {

        void initDtcType(List<DtcType> readTypes, List<DtcType> clearTypes);

        void readDtc(DtcType readType, ExecuteConsumer<DtcInfoDataModel> consumer);

        void readFreezeFrame(DtcType clearType, ExecuteConsumer<DtcInfoDataModel> consumer);

        void clearDtc(DtcType clearType, ExecuteConsumer<DtcInfoDataModel> consumer);

    }
}
