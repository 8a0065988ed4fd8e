package com.zendador.cloud.platform.strategy.core.domain.stitch;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/** A past connection to an ECU: what was chosen (series, model, config, protocol, assembly), the CAN resistances (1 on, 0 off), the stitch channels and type, and when. */
@Table("ecu_connection_")
public class EcuConnectionInfoEntity extends BaseTableEntity {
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
    @Column("assembly_")
    private String assembly;
    @Column("protocol_")
    private String protocol;
    @Column("ctime_")
    private String ctime;
    @Column("can_resistance_1_")
    private int can_resistance_1;
    @Column("can_resistance_2_")
    private int can_resistance_2;
    @Column("obd_channels_")
    private String obd_channels;
    @Column("obd_type_")
    private int obd_type;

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

    public String getAssembly() {
        return assembly;
    }

    public void setAssembly(String assembly) {
        this.assembly = assembly;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getCan_resistance_1() {
        return can_resistance_1;
    }

    public void setCan_resistance_1(int can_resistance_1) {
        this.can_resistance_1 = can_resistance_1;
    }

    public int getCan_resistance_2() {
        return can_resistance_2;
    }

    public void setCan_resistance_2(int can_resistance_2) {
        this.can_resistance_2 = can_resistance_2;
    }

    public String getObd_channels() {
        return obd_channels;
    }

    public void setObd_channels(String obd_channels) {
        this.obd_channels = obd_channels;
    }

    public int getObd_type() {
        return obd_type;
    }

    public void setObd_type(int obd_type) {
        this.obd_type = obd_type;
    }
}
