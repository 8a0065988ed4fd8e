/*
 * Request parameters for a knowledge list. Each ECU and vehicle getter returns an explicitly set
 * value when it is non-null. Otherwise it reads the CarBoxDataModel fetched in the constructor
 * from the "carBoxController" controller. getSupplierType derives its value from the client
 * function mode in PreferenceSettings and caches it. getAssemblyStyleName maps the effective
 * assembly style id to a name through BoxClientConfig.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

import com.zendador.cloud.platform.strategy.core.BoxClientConfig;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.config.ClientFunctionMode;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiCarBoxController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

public class KnowledgeListRequestEntity {

    private String category;
    private String dtType;
    private String otherParam;

    private Integer supplierType;
    private String ecuSeries;
    private String ecuModel;
    private String vehicleSeries;
    private String vehicleModel;
    private String vehicleConfig;
    private Integer assemblyStyle;
    private String assemblyStyleName;

    /**
     * Fetched once in the constructor. The fallback getters tolerate it being null.
     */
    private CarBoxDataModel dataModel;

    public KnowledgeListRequestEntity(){
        // If the lookup returns null, the next line throws a NullPointerException. This entity can
        // therefore only be built where that controller is registered.
        RmiCarBoxController carboxController = (RmiCarBoxController) ControllerSupportWrapper
                .getController("carBoxController");
        this.dataModel = carboxController.getDataModel().execute();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDtType() {
        return dtType;
    }

    public void setDtType(String dtType) {
        this.dtType = dtType;
    }

    public String getOtherParam() {
        return otherParam;
    }

    public void setOtherParam(String otherParam) {
        this.otherParam = otherParam;
    }

    public int getSupplierType() {
        if (supplierType != null){
            return supplierType;
        }
        // Assembly mode caches and returns 1, and Vehicle mode caches and returns 2. Any other
        // mode, or any exception (including a null mode failing at equals), returns 0 without
        // caching, so later calls look the mode up again.
        try {
            PreferenceSettings preferenceSettings = PreferenceSettings.getInstance();
            ClientFunctionMode functionMode = preferenceSettings.obtainEnumInfo(ClientFunctionMode.class);
            if (functionMode.equals(ClientFunctionMode.Assembly)){
                return supplierType = 1;
            }else if (functionMode.equals(ClientFunctionMode.Vehicle)){
                return supplierType = 2; //车型
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getEcuSeries() {
        if (ecuSeries != null){
            return ecuSeries;
        }
        // Returns null when neither a set value nor the model's ECU info is available.
        return dataModel != null && dataModel.getEcuInfo() != null ? dataModel.getEcuInfo().ecuSeries : null;
    }

    /**
     * Setting null makes getEcuSeries fall back to the data model again. The other setters here
     * behave the same way.
     */
    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        if (ecuModel != null){
            return ecuModel;
        }
        return dataModel != null && dataModel.getEcuInfo() != null ? dataModel.getEcuInfo().ecuModel : null;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getVehicleSeries() {
        if (vehicleSeries != null){
            return vehicleSeries;
        }
        // The vehicle getters follow the same rule: set value first, then the model's vehicle
        // info, else null.
        return dataModel != null && dataModel.getVehicleInfo() != null ? dataModel.getVehicleInfo().vehicleSeries : null;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        if (vehicleModel != null){
            return vehicleModel;
        }
        return dataModel != null && dataModel.getVehicleInfo() != null ? dataModel.getVehicleInfo().vehicleModel : null;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        if (vehicleConfig != null){
            return vehicleConfig;
        }
        return dataModel != null && dataModel.getVehicleInfo() != null ? dataModel.getVehicleInfo().vehicleConfig : null;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public Integer getAssemblyStyle() {
        if (assemblyStyle != null){
            return assemblyStyle;
        }
        return dataModel != null && dataModel.getVehicleInfo() != null ? dataModel.getVehicleInfo().assemblyStyle : null;
    }

    public void setAssemblyStyle(Integer assemblyStyle) {
        this.assemblyStyle = assemblyStyle;
    }

    public String getAssemblyStyleName() {
        if (assemblyStyleName != null){
            return assemblyStyleName;
        }
        // This goes through the getter, so the name follows either an explicit style or the
        // model's, and no style means no name.
        Integer assemblyStyle = this.getAssemblyStyle();
        if (assemblyStyle == null){
            return null;
        }
        return BoxClientConfig.getInstance().matchNameById(assemblyStyle);
    }

    public void setAssemblyStyleName(String assemblyStyleName) {
        this.assemblyStyleName = assemblyStyleName;
    }
}
