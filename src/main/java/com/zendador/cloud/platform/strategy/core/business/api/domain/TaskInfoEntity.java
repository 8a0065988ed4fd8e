package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One diagnosis task (an ECU connection) of a work order: its code, the order's code, the ECU and the DTCs read. */
@Table("task_info_")
public class TaskInfoEntity extends BaseLogEntity {

    @Column(Columns.CODE)
    @SerializedName("code")
    private String code;

    /** The work order's code. */
    @Column(Columns.TASK_CODE)
    @SerializedName("generalTaskCode")
    private String taskCode;

    @Column(Columns.VIN)
    @SerializedName("vin")
    private String vin;

    @Column(Columns.ECU_SERIES)
    @SerializedName("ecuSeries")
    private String ecuSeries;

    @Column(Columns.ECU_MODEL)
    @SerializedName("ecuModel")
    private String ecuModel;

    @Column(Columns.VEHICLE_SERIES)
    @SerializedName("vehicleSeries")
    private String vehicleSeries;

    @Column(Columns.VEHICLE_MODEL)
    @SerializedName("vehicleModel")
    private String vehicleModel;

    @Column(Columns.VEHICLE_CONFIG)
    @SerializedName("vehicleConfig")
    private String vehicleConfig;

    /** The codes of the DTCs read, each followed by a comma. */
    @Column(Columns.DT_CODE)
    @SerializedName("dtCode")
    private String dtCode;

    @Ignore
    private List<TaskOperationLogInfoEntity> items;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getTaskCode() { return taskCode; }
    public void setTaskCode(String taskCode) { this.taskCode = taskCode; }
    public String getVin() { return vin; }
    public void setVin(String vin) { this.vin = vin; }
    public String getEcuSeries() { return ecuSeries; }
    public void setEcuSeries(String ecuSeries) { this.ecuSeries = ecuSeries; }
    public String getEcuModel() { return ecuModel; }
    public void setEcuModel(String ecuModel) { this.ecuModel = ecuModel; }
    public String getVehicleSeries() { return vehicleSeries; }
    public void setVehicleSeries(String vehicleSeries) { this.vehicleSeries = vehicleSeries; }
    public String getVehicleModel() { return vehicleModel; }
    public void setVehicleModel(String vehicleModel) { this.vehicleModel = vehicleModel; }
    public String getVehicleConfig() { return vehicleConfig; }
    public void setVehicleConfig(String vehicleConfig) { this.vehicleConfig = vehicleConfig; }
    public String getDtCode() { return dtCode; }
    public void setDtCode(String dtCode) { this.dtCode = dtCode; }
    public List<TaskOperationLogInfoEntity> getItems() { return items; }
    public void setItems(List<TaskOperationLogInfoEntity> items) { this.items = items; }

    public interface Columns extends BaseLogEntity.Columns {
        String CODE = "code_";
        String TASK_CODE = "task_code_";
        String VIN = "vin_";
        String ECU_SERIES = "ecu_series_";
        String ECU_MODEL = "ecu_model_";
        String VEHICLE_SERIES = "vehicle_series_";
        String VEHICLE_MODEL = "vehicle_model_";
        String VEHICLE_CONFIG = "vehicle_config_";
        String DT_CODE = "dt_code_";
    }
}
