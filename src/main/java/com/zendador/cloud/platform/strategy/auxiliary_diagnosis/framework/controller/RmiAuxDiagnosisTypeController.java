package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller;

import com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel.DefaultAuxDiagnosisTypeDataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;

/** The calls of {@link com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.controller.impl.DefaultAuxDiagnosisTypeControllerImpl} that the models make. */
public interface RmiAuxDiagnosisTypeController extends RmiController<DefaultAuxDiagnosisTypeDataModel> {

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleBrand();

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleSeries(String brandId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getVehicleModel(String vehicleBrandId, String vehicleSeriesId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getDtcInfo(String vehicleId, String diagnosisMode, String systemCode, String systemName, String vehicleVin, String systemId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getAssembly(String brandId, String seriesId, String modelId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> listVehicleAssemblyModel(String brandId, String seriesId, String modelId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> listAllDtcTreeNode(String brandId, String seriesId, String modelId, String configId, String engineId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> listAllKnowledge(String brandId, String seriesId, String modelId, String configId, String engineId);

    DataModelObservable<DefaultAuxDiagnosisTypeDataModel> getComponents(String vehicleId, String diagnosisMode, String systemCode, String systemName, String vehicleVin, String systemId);
}
