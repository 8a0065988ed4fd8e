package com.zendador.cloud.platform.strategy.core.bean;

/** A file the knowledge server took: its name and address. */
public class FileUploadBean {
    private String fileName;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
