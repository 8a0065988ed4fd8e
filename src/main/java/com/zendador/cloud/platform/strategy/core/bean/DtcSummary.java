package com.zendador.cloud.platform.strategy.core.bean;

/** The summary of one DTC in the annual survey report. */
public class DtcSummary {
    private String code;
    private String content;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
