package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/** The log of one EOL rewrite, kept until the server took it. */
@Table("eol_rewrite_log_")
public class EolRewriteLogEntity extends BaseTableEntity {
    @Column("file_name_")
    private String fileName;
    @Column("user_name_")
    private String userName;
    @Column("cuser_name_")
    private String cuserName;
    @Column("station_")
    private String station;
    @Column("source_")
    private int source;
    @Column("remote_")
    private boolean remote;
    @Column("ein_")
    private String ein;
    @Column("vin_")
    private String vin;
    @Column("ecu_series_")
    private String ecuSeries;
    @Column("ecu_model_")
    private String ecuModel;
    @Column("ecu_name_")
    private String ecuName;
    @Column("vehicle_series_")
    private String vehicleSeries;
    @Column("vehicle_model_")
    private String vehicleModel;
    @Column("vehicle_config_")
    private String vehicleConfig;
    @Column("assembly_style_")
    private String assemblyStyle;
    @Column("vehicle_style_")
    private String vehicleStyle;
    @Column("barcode_")
    private String barcode;
    @Column("chassis_")
    private String chassis;
    @Column("approver_user_name_")
    private String approverUserName;
    @Column("start_time_")
    private String startTime;
    @Column("end_time_")
    private String endTime;
    @Column("task_code_")
    private String taskCode;
    @Column("successful_")
    private boolean successful;
    @Column("message_")
    private String message;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public String getEin() {
        return ein;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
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

    public String getAssemblyStyle() {
        return assemblyStyle;
    }

    public void setAssemblyStyle(String assemblyStyle) {
        this.assemblyStyle = assemblyStyle;
    }

    public String getVehicleStyle() {
        return vehicleStyle;
    }

    public void setVehicleStyle(String vehicleStyle) {
        this.vehicleStyle = vehicleStyle;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getChassis() {
        return chassis;
    }

    public void setChassis(String chassis) {
        this.chassis = chassis;
    }

    public String getApproverUserName() {
        return approverUserName;
    }

    public void setApproverUserName(String approverUserName) {
        this.approverUserName = approverUserName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
