/*
 * Declares the DTC operations a controller exposes over DtcInfoDataModel: setting up DtcType
 * choices, reading codes and freeze frames, clearing codes, and selecting or closing an item. The
 * calls that return nothing take an ExecuteConsumer of the same model, so their results reach the
 * caller through that callback instead of a DataModelObservable.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DtcInfoDataModel;

import java.util.List;

public interface RmiDtcController extends RmiController<DtcInfoDataModel> {
    String ControllerName = "dtcController";

    void initDtcType(List<DtcType> selectDtcTypeList, List<DtcType> selectableDtcTypeList);
    DataModelObservable<DtcInfoDataModel> readDtc(DtcType DtcType);
    DataModelObservable<DtcInfoDataModel> readFreezeFrame(DtcType dtcType);
    /**
     * Addressed by a DTC id string rather than by a DtcType, unlike readFreezeFrame.
     */
    DataModelObservable<DtcInfoDataModel> readSubFreezeFrame(String DtcId);
    DataModelObservable<DtcInfoDataModel> clearDtc(DtcType dtcType);
    DataModelObservable<DtcInfoDataModel> getFunction(ExecuteConsumer<DtcInfoDataModel> itemsConsumer);
    void getPartsList(ExecuteConsumer<DtcInfoDataModel> itemsConsumer, String id);
    void getFaultPhenomena(String string, ExecuteConsumer<DtcInfoDataModel> itemsConsumer);
    DataModelObservable<DtcInfoDataModel> selectDtcItem(String DtcId);
    DataModelObservable<DtcInfoDataModel> closeItem();
}
