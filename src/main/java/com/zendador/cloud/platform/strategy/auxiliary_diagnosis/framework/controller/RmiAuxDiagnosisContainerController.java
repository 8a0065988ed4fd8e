package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

public interface RmiAuxDiagnosisContainerController extends RmiController<DefaultAuxDiagnosisDataModel> {

    /** The tabs of the container for a page type ({@code DtcItemPageType} value): tab key to fragment class. */
    DataModelObservable<DefaultAuxDiagnosisDataModel> initContainer(String pageType);

    /** The DTC tree and knowledge tabs of a DTC on the vehicle (box id, series, model, ECU model). */
    DataModelObservable<DefaultAuxDiagnosisDataModel> getInfoByDtc(String sid, String vehicleSeries, String vehicleModel, String ecuModel, String dtc, boolean isShow);

    /** The DTC tree and knowledge tabs of an electric value (series, model, assembly, value id). */
    DataModelObservable<DefaultAuxDiagnosisDataModel> getInfoByValue(String vehicleSeriesId, String vehicleModelId, String assemblyId, String id, boolean isShow);

    /** Closes the analysis shown: the model keeps no analysis. */
    DataModelObservable<DefaultAuxDiagnosisDataModel> closeItem();
}
