package com.zendador.cloud.platform.strategy.core.bean;

/** A part and the way it fails, with the level of that failure mode. */
public class PartsAndFailureModeBean {
    private String id;
    private String title;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
