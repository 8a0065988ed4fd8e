package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.framework.datamodel;

/** The auxiliary diagnosis container: its tabs (key to fragment class), the analysis of a DTC or value, and the knowledge tabs found. */
public class DefaultAuxDiagnosisDataModel extends com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel {
    public java.util.Map<String, String> container;
    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity data;
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity> tabList;

    public java.util.Map<String, String> getContainer() { return container; }
    public void setContainer(java.util.Map<String, String> container) { this.container = container; }
    public com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity getData() { return data; }
    public void setData(com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultAuxDiagnosisEntity data) { this.data = data; }
    public java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity> getTabList() { return tabList; }
    public void setTabList(java.util.List<com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain.DefaultDtcKnowledgeTabEntity> tabList) { this.tabList = tabList; }
}
