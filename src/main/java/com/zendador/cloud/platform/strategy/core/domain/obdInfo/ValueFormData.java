package com.zendador.cloud.platform.strategy.core.domain.obdInfo;

/** One row of an OBD info form: id, name, value and unit, the data id (did) and whether it is chosen. */
public class ValueFormData {
    private String id;
    private String name;
    private String value;
    private String unit;
    private int did;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ValueFormData() {
    }

    public ValueFormData(String id, String name, String value, int did) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.did = did;
    }
}
