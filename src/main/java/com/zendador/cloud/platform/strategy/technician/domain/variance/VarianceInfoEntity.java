package com.zendador.cloud.platform.strategy.technician.domain.variance;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.JsonObject;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/** A variance check of one ECU: the ECU and the connection it was made on (as JSON), sent to the server on submit/check out. */
@Table("variance_info_")
public class VarianceInfoEntity extends BaseTableEntity {
    @Column("ecu_")
    private String ecu;
    @Column("connect_")
    private String connect;

    public String getEcu() { return ecu; }
    public void setEcu(String ecu) { this.ecu = ecu; }
    public String getConnect() { return connect; }

    /** The vehicle and ECU the check is made on. */
    public void updateConnectToJson(String vin, String vehicleSeries, String vehicleModel, String assemblyStyle, String sid) {
        JsonObject json = new JsonObject();
        json.addProperty("vin", vin);
        json.addProperty("vehicleSeries", vehicleSeries);
        json.addProperty("vehicleModel", vehicleModel);
        json.addProperty("assemblyStyle", assemblyStyle);
        json.addProperty("sid", sid);
        connect = json.toString();
    }
}
