package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** The place of the caller in an expert's queue. */
public class ExpertUserSeatingEntity {
    private String userId;
    private int queueNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(int queueNum) {
        this.queueNum = queueNum;
    }
}
