package com.zendador.cloud.platform.strategy.core.bean;

/** One readiness monitor of the annual survey (OBD readiness): whether supported and whether ready (finished). */
public class ReadyStateItem {
    private String code;
    private String name;
    private String readyname;
    private String value;
    private boolean supported;
    private boolean ready;
    private boolean defEntity;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReadyname() {
        return readyname;
    }

    public void setReadyname(String readyname) {
        this.readyname = readyname;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isDefEntity() {
        return defEntity;
    }

    public void setDefEntity(boolean defEntity) {
        this.defEntity = defEntity;
    }

    private boolean finished;

    /** Whether the monitor counts as finished (the annual survey check sets it from support and readiness). */
    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
