package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** The choices of the auxiliary diagnosis query: brands, series, models, assemblies, DTCs, parts and knowledge of the vehicle chosen. */
public class DefaultAuxDiagnosisTypeDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListBrandEntity> structVehicleBrandList;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListSeriesEntity> structVehicleSeriesList;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListModelEntity> structVehicleModelList;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAssemblyInfoEntity> structAssemblyList;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructVehicleAssemblyInfoEntity> structVehicleAssemblyList;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllDtcEntity> structAllDtcList;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllKnowledgeEntity> structAllKnowledgeList;
    public java.util.List<VehicleBrandListBean> vehicleBrandList;
    public java.util.List<VehicleListBean> vehicleSeriesList;
    public java.util.List<VehicleListBean> vehicleModelList;
    public java.util.List<VehicleListBean> vehicleAssemblyList;
    public String vehicleParentType;

    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListBrandEntity> getStructVehicleBrandList() { return structVehicleBrandList; }
    public void setStructVehicleBrandList(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListBrandEntity> structVehicleBrandList) { this.structVehicleBrandList = structVehicleBrandList; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListSeriesEntity> getStructVehicleSeriesList() { return structVehicleSeriesList; }
    public void setStructVehicleSeriesList(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListSeriesEntity> structVehicleSeriesList) { this.structVehicleSeriesList = structVehicleSeriesList; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListModelEntity> getStructVehicleModelList() { return structVehicleModelList; }
    public void setStructVehicleModelList(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructListModelEntity> structVehicleModelList) { this.structVehicleModelList = structVehicleModelList; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAssemblyInfoEntity> getStructAssemblyList() { return structAssemblyList; }
    public void setStructAssemblyList(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAssemblyInfoEntity> structAssemblyList) { this.structAssemblyList = structAssemblyList; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructVehicleAssemblyInfoEntity> getStructVehicleAssemblyList() { return structVehicleAssemblyList; }
    public void setStructVehicleAssemblyList(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructVehicleAssemblyInfoEntity> structVehicleAssemblyList) { this.structVehicleAssemblyList = structVehicleAssemblyList; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllDtcEntity> getStructAllDtcList() { return structAllDtcList; }
    public void setStructAllDtcList(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllDtcEntity> structAllDtcList) { this.structAllDtcList = structAllDtcList; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllKnowledgeEntity> getStructAllKnowledgeList() { return structAllKnowledgeList; }
    public void setStructAllKnowledgeList(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultStructAllKnowledgeEntity> structAllKnowledgeList) { this.structAllKnowledgeList = structAllKnowledgeList; }
    public java.util.List<VehicleBrandListBean> getVehicleBrandList() { return vehicleBrandList; }
    public void setVehicleBrandList(java.util.List<VehicleBrandListBean> vehicleBrandList) { this.vehicleBrandList = vehicleBrandList; }
    public java.util.List<VehicleListBean> getVehicleSeriesList() { return vehicleSeriesList; }
    public void setVehicleSeriesList(java.util.List<VehicleListBean> vehicleSeriesList) { this.vehicleSeriesList = vehicleSeriesList; }
    public java.util.List<VehicleListBean> getVehicleModelList() { return vehicleModelList; }
    public void setVehicleModelList(java.util.List<VehicleListBean> vehicleModelList) { this.vehicleModelList = vehicleModelList; }
    public java.util.List<VehicleListBean> getVehicleAssemblyList() { return vehicleAssemblyList; }
    public void setVehicleAssemblyList(java.util.List<VehicleListBean> vehicleAssemblyList) { this.vehicleAssemblyList = vehicleAssemblyList; }
    public String getVehicleParentType() { return vehicleParentType; }
    public void setVehicleParentType(String vehicleParentType) { this.vehicleParentType = vehicleParentType; }

    /** A brand of the first-generation vehicle service. */
    public static class VehicleBrandListBean implements java.io.Serializable {
        public String id;
        public String name;
        public String code;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
    }

    /** A series, model or assembly of the first-generation vehicle service. */
    public static class VehicleListBean implements java.io.Serializable {
        public String id;
        public String name;
        public String code;
        public String belongId;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getBelongId() { return belongId; }
        public void setBelongId(String belongId) { this.belongId = belongId; }
    }

    /** A DTC or a part of a vehicle. */
    public static class DtcListBean implements java.io.Serializable {
        /** The text offered in the search box. */
        public String value;
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
        public String id;
        public String dtc;
        public String name;
        public String partCode;
        public String description;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getDtc() { return dtc; }
        public void setDtc(String dtc) { this.dtc = dtc; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPartCode() { return partCode; }
        public void setPartCode(String partCode) { this.partCode = partCode; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
    }

    /** The DTCs or parts a request found. */
    public static class DtcListParentBena implements java.io.Serializable {
        public int total;
        public java.util.List<DTCListBean> list;

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public java.util.List<DTCListBean> getList() { return list; }
        public void setList(java.util.List<DTCListBean> list) { this.list = list; }
    }

    /** The same as {@link DtcListBean}, under the name the first-generation service's answers use. */
    public static class DTCListBean extends DtcListBean {
    }

    public java.util.List<DtcListBean> dtcList;
    public java.util.List<DtcListBean> componentsList;

    public java.util.List<DtcListBean> getDtcList() { return dtcList; }
    @SuppressWarnings("unchecked")
    public void setDtcList(java.util.List<? extends DtcListBean> dtcList) { this.dtcList = (java.util.List<DtcListBean>) dtcList; }
    public java.util.List<DtcListBean> getComponentsList() { return componentsList; }
    @SuppressWarnings("unchecked")
    public void setComponentsList(java.util.List<? extends DtcListBean> componentsList) { this.componentsList = (java.util.List<DtcListBean>) componentsList; }
}
