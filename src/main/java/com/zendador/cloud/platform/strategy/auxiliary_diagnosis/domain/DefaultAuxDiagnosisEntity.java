package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** The analysis of a DTC or of an electric value: the DTC tree and the knowledge tabs of its selected node. */
public class DefaultAuxDiagnosisEntity implements java.io.Serializable {
    public String code;
    public String projectId;
    public java.util.List<DefaultTreeNodeEntity> treeEntityList;
    public java.util.List<DefaultDtcKnowledgeTabEntity> tabList;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getProjectId() { return projectId; }
    public void setProjectId(String projectId) { this.projectId = projectId; }
    public java.util.List<DefaultTreeNodeEntity> getTreeEntityList() { return treeEntityList; }
    public void setTreeEntityList(java.util.List<DefaultTreeNodeEntity> treeEntityList) { this.treeEntityList = treeEntityList; }
    public java.util.List<DefaultDtcKnowledgeTabEntity> getTabList() { return tabList; }
    public void setTabList(java.util.List<DefaultDtcKnowledgeTabEntity> tabList) { this.tabList = tabList; }
}
