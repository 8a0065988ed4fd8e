package com.zendador.cloud.platform.strategy.core.bean;

/** The summary of one ECU in the annual survey report. */
public class EcuSummary {
    private String name;
    private String model;
    private int type;
    private String vin;
    private String calId;
    private String cvn;
    private String dtcTypes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCalId() {
        return calId;
    }

    public void setCalId(String calId) {
        this.calId = calId;
    }

    public String getCvn() {
        return cvn;
    }

    public void setCvn(String cvn) {
        this.cvn = cvn;
    }

    public String getDtcTypes() {
        return dtcTypes;
    }

    public void setDtcTypes(String dtcTypes) {
        this.dtcTypes = dtcTypes;
    }
}
