/*
 * Holds the data for a vehicle detection request. Each string setter stores its value and also
 * records it under a snake_case request parameter. The engine number and the connect callback are
 * kept only as fields and are never added as parameters.
 */
package com.privobex.fenretec_sdk.action;

import android.content.Context;

import com.privobex.ids.action.callback.Callback;

public class RXDVehicleDetectionAction extends BaseAction {
    /**
     * A String callback kept apart from the Object callback passed to the constructor; no request
     * parameter is made from it.
     */
    private Callback<String> connectCallback;

    /**
     * The setter only stores this value, so it never appears among the request parameters.
     */
    private String engineNo;
    private String enterMode;//进入诊断方式
    private String orderNumber;
    private String vin;
    private String rescueStartTime;
    private String rescueArrivalTime;
    private String maintenanceStartTime;
    private String maintenanceOverTime;
    private String stationCode;
    private String stationName;

    public RXDVehicleDetectionAction(Context context) {
        super(context);

    }

    public RXDVehicleDetectionAction(Context context, Callback<Object> callback) {
        super(context, callback);

    }


    public Callback<String> getConnectCallback() {
        return connectCallback;
    }

    public void setConnectCallback(Callback<String> connectCallback) {
        this.connectCallback = connectCallback;
    }


    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }


    public void setEnterMode(String enterMode) {
        this.enterMode = enterMode;
        // Setters are the only path into the request parameters; assigning a field elsewhere would
        // leave the request without it.
        addParam("enter_mode", enterMode);
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
        addParam("order_number", orderNumber);
    }

    public void setVin(String VIN) {
        this.vin = VIN;
        // The argument is stored in vin first and that field is sent, so the request parameter and
        // the getter always return the same value.
        addParam("vin", vin);
    }

    public void setRescueStartTime(String rescueStartTime) {
        this.rescueStartTime = rescueStartTime;
        // Times are plain strings passed through as given, with no parsing or format check.
        addParam("rescue_start_time", rescueStartTime);

    }

    public void setRescueArrivalTime(String rescueArrivalTime) {
        this.rescueArrivalTime = rescueArrivalTime;
        addParam("rescue_arrival_time", rescueArrivalTime);
    }

    public void setMaintenanceStartTime(String maintenanceStartTime) {
        this.maintenanceStartTime = maintenanceStartTime;
        addParam("maintenance_start_time", maintenanceStartTime);
    }

    public void setMaintenanceOverTime(String maintenanceOverTime) {
        this.maintenanceOverTime = maintenanceOverTime;
        addParam("maintenance_over_time", maintenanceOverTime);
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
        // Station code and name are sent as separate parameters, so setting one does not fill in
        // the other.
        addParam("station_code", stationCode);
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
        addParam("station_name", stationName);
    }

    public String getEnterMode() {
        return enterMode;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getVin() {
        return vin;
    }

    public String getRescueStartTime() {
        return rescueStartTime;
    }

    public String getRescueArrivalTime() {
        return rescueArrivalTime;
    }

    public String getMaintenanceStartTime() {
        return maintenanceStartTime;
    }

    public String getMaintenanceOverTime() {
        return maintenanceOverTime;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }
}
