package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisInfoDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

public interface RmiAuxDiagnosisDtcListController extends RmiController<DefaultAuxDiagnosisInfoDataModel> {

    /** One page of fault records of a vehicle, assembly and search value. */
    DataModelObservable<DefaultAuxDiagnosisInfoDataModel> initData(String vehicleBrandId, String vehicleSeriesId, String vehicleModelId, String assemblyId,
                                    String elecSeriesId, String assemblyMarkerId, String searchValue, String extra,
                                    int currPage, int limit, int type);
}
