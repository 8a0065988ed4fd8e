package com.zendador.cloud.platform.strategy.core.domain.obdInfo;

/** An entry of the OBD info menu: the module it opens. */
public class OBDInfoMenuInfo {
    private String id;
    private String name;
    private String classify;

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

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }
}
