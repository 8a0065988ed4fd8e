package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/** The calls of {@link com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisTypeOldController} that the models make. */
public interface RmiAuxDiagnosisTypeOldController extends RmiController<DefaultAuxDiagnosisTypeDataModel> {

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleBrand();

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleSeries();

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleInfoByBelongId(String type, String belongId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getDtcInfo(String brandId, String seriesId, String modelId, String year, String engine,String systemId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getAssembly(String brandId, String seriesId,String modelId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getComponents(String brandId, String seriesId, String modelId, String year, String engine,String systemId);
}
