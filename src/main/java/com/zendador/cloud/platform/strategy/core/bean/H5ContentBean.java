package com.zendador.cloud.platform.strategy.core.bean;

/** The HTML content of a knowledge page. */
public class H5ContentBean {
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
