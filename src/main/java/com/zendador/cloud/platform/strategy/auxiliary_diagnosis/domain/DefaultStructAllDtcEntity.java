package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** A DTC tree node of a vehicle and assembly (api/dtcTree/listAllDtcTreeNode). */
public class DefaultStructAllDtcEntity implements java.io.Serializable {
    public int id;
    public int dtcTreeId;
    public String pcode;
    public String spn;
    public String fmi;
    public String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getDtcTreeId() { return dtcTreeId; }
    public void setDtcTreeId(int dtcTreeId) { this.dtcTreeId = dtcTreeId; }
    public String getPcode() { return pcode; }
    public void setPcode(String pcode) { this.pcode = pcode; }
    public String getSpn() { return spn; }
    public void setSpn(String spn) { this.spn = spn; }
    public String getFmi() { return fmi; }
    public void setFmi(String fmi) { this.fmi = fmi; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
