package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/** A permission of the signed-in user's role on one power (role module), optionally limited to an ECU or a vehicle; read and write carry the security level granted (0: none). */
@Table("role_user_permission_")
public class RoleUserPermissionEntity extends BaseTableEntity {
    @Column("power_")
    private String power;
    @Column("read_")
    private int read;
    @Column("write_")
    private int write;
    @Column("checker_")
    private boolean checker;
    @Column("ecu_series_")
    private String ecuSeries;
    @Column("ecu_model_")
    private String ecuModel;
    @Column("vehicle_series_")
    private String vehicleSeries;
    @Column("vehicle_model_")
    private String vehicleModel;
    @Column("vehicle_config_")
    private String vehicleConfig;

    public boolean hasReadPermission() {
        return read > 0;
    }

    public boolean hasWritePermission() {
        return write > 0;
    }

    public String getPower() { return power; }
    public void setPower(String power) { this.power = power; }
    public int getRead() { return read; }
    public void setRead(int read) { this.read = read; }
    public int getWrite() { return write; }
    public void setWrite(int write) { this.write = write; }
    public boolean isChecker() { return checker; }
    public void setChecker(boolean checker) { this.checker = checker; }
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
}
