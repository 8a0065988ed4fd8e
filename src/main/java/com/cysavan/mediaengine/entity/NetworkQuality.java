package com.cysavan.mediaengine.entity;

/**
 * Network quality of a user ("0" is the local user): uplink and downlink quality, 0 unknown, 1
 * excellent ... 6 down.
 */
public class NetworkQuality {
    private String userId;
    private int upLinkQuality;
    private int downLinkQuality;

    public NetworkQuality(String userId, int upLinkQuality, int downLinkQuality) {
        this.userId = userId;
        this.upLinkQuality = upLinkQuality;
        this.downLinkQuality = downLinkQuality;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUpLinkQuality() {
        return upLinkQuality;
    }

    public void setUpLinkQuality(int upLinkQuality) {
        this.upLinkQuality = upLinkQuality;
    }

    public int getDownLinkQuality() {
        return downLinkQuality;
    }

    public void setDownLinkQuality(int downLinkQuality) {
        this.downLinkQuality = downLinkQuality;
    }
}
