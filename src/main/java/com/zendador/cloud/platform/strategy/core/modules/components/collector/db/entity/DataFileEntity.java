/*
 * Maps one row of the data_file_ table, which records a collected data file by its task and task
 * item codes, vehicle and ECU identifiers, VIN, file path and type, and whether it has been
 * uploaded. Each column is a private field bound by a @Column annotation and exposed through a
 * plain getter and setter; the upload flag alone has a default and two readers.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Default;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("data_file_")
public class DataFileEntity
        extends BaseTableEntity {

    @Column("task_code_")
    private String taskCode;

    @Column("task_item_code_")
    private String taskItemCode;

    @Column("vehicle_series_")
    private String vehicleSeries;

    @Column("vehicle_model_")
    private String vehicleModel;

    @Column("vehicle_config_")
    private String vehicleConfig;

    @Column("ecu_series_")
    private String ecuSeries;

    @Column("ecu_model_")
    private String ecuModel;

    @Column("ecu_name_")
    private String ecuName;

    @Column("vin_")
    private String vin;

    @Column("file_path_")
    private String filePath;

    @Column("file_type_")
    private String fileType;

    /**
     * The column default and the field initializer agree, so a row inserted without this column
     * and a newly constructed entity both start as not uploaded until setUploaded is called.
     */
    @Default("false")
    @Column("uploaded_")
    private Boolean uploaded = false;

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskItemCode() {
        return taskItemCode;
    }

    public void setTaskItemCode(String taskItemCode) {
        this.taskItemCode = taskItemCode;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * Returns the stored object as it is, so a null set through setUploaded comes back as null
     * here.
     */
    public Boolean getUploaded() {
        return uploaded;
    }

    /**
     * Null-tolerant reader: with uploaded set to null the comparison is false, so the file counts
     * as not uploaded instead of throwing during unboxing.
     */
    public boolean isUploaded() {
        return uploaded == Boolean.TRUE;
    }

    public void setUploaded(Boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
