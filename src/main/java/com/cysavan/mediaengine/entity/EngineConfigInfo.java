package com.cysavan.mediaengine.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Account settings of a media engine: its type (3: LeiaRTC), keys, servers and folders.
 */
public class EngineConfigInfo {
    private final int mediaType;
    private String appKey;
    private String appSecret;
    private int serverAddressCount;
    private List<String> serverAddressList = new ArrayList<>();
    private String logPath;
    private String rootPath;

    public EngineConfigInfo(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public int getServerAddressCount() {
        return serverAddressCount;
    }

    public void setServerAddressCount(int serverAddressCount) {
        this.serverAddressCount = serverAddressCount;
    }

    public List<String> getServerAddressList() {
        return serverAddressList;
    }

    public void setServerAddressList(List<String> serverAddressList) {
        this.serverAddressList = serverAddressList == null ? new ArrayList<>() : serverAddressList;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
}
