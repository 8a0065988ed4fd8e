package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** Whether audio/video calls are on, and the keys of the call service. */
public class RtcConfigEntity {
    private boolean openRtc;
    private String appKey;
    private String appSecret;

    public boolean isOpenRtc() {
        return openRtc;
    }

    public void setOpenRtc(boolean openRtc) {
        this.openRtc = openRtc;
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
}
