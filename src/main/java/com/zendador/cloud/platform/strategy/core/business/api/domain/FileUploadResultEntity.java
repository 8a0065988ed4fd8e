package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** A file the server took: its name and where it is kept. */
public class FileUploadResultEntity {
    private String fileName;
    private String sysFileName;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSysFileName() {
        return sysFileName;
    }

    public void setSysFileName(String sysFileName) {
        this.sysFileName = sysFileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
