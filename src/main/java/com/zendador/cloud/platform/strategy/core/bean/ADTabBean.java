package com.zendador.cloud.platform.strategy.core.bean;

/** A tab of the auxiliary diagnosis page and the link of its content. */
public class ADTabBean {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
