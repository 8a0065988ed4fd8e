package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.bean;

/** One page of vehicle model information (coverage of the diagnosis). */
public class AuxModelInfoListBean implements java.io.Serializable {
    public int total;
    public int current;
    public int size;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity> records;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getCurrent() { return current; }
    public void setCurrent(int current) { this.current = current; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity> getRecords() { return records; }
    public void setRecords(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxModelInfoEntity> records) { this.records = records; }
}
