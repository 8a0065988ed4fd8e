/*
 * Holds an int id, several ECU and vehicle descriptor strings, a name, a condition string and a
 * list of WorkConditionRangeEntity items, exposed through plain getters and setters with no
 * validation or defaults.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.work.condition;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the items list, and it fails with
 * NotSerializableException if that list or its elements are not serializable.
 */
public class WorkConditionRangeListResult implements Serializable {

    /**
     * id is a primitive int, so an unset id reads as 0 rather than null, unlike the other fields.
     */
    private int id;
    private String ecuSeries;
    private String ecuModel;
    private String vehicleSeries;
    private String vehicleModel;
    private String vehicleConfig;
    private String name;
    private String condition;
    private String ecuCode;
    /**
     * items is stored and returned by reference, so a change a caller makes to the list it passed
     * in or got back shows through this object. It stays null until setItems is called.
     */
    private List<WorkConditionRangeEntity> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public Object getEcuModel() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getEcuCode() {
        return ecuCode;
    }

    public void setEcuCode(String ecuCode) {
        this.ecuCode = ecuCode;
    }

    public List<WorkConditionRangeEntity> getItems() {
        return items;
    }

    public void setItems(List<WorkConditionRangeEntity> items) {
        this.items = items;
    }
}
