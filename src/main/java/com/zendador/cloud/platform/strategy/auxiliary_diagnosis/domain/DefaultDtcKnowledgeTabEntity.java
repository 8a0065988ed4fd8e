package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.domain;

/** A tab of knowledge on a DTC tree node (auxiliaryDiagnostic/dtTreenode): its title and content. */
public class DefaultDtcKnowledgeTabEntity implements java.io.Serializable {
    public String id;
    public String name;
    public String content;
    public String url;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
