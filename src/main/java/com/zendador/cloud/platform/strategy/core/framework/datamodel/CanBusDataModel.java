package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/** The CAN bus channel: its index and baud rate, whether it is open, paused or looped, and the DBC file in use. */
public class CanBusDataModel extends DefaultDataModel {
    public static final Integer INDEX_CAN = 0;
    public static final Integer INDEX_DBC = 1;
    private Integer canIndex;
    private Integer baud;
    private boolean opened;
    private boolean paused;
    private Boolean looped;
    private int sendTimes;
    private Integer selectedTab = INDEX_CAN;
    private String dbcFileName;
    private String dbcFileUrl;
    private boolean hasOnceOpened;

    public Integer getCanIndex() {
        return canIndex;
    }

    public void setCanIndex(Integer canIndex) {
        this.canIndex = canIndex;
    }

    public Integer getBaud() {
        return baud;
    }

    public void setBaud(Integer baud) {
        this.baud = baud;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Boolean getLooped() {
        return looped;
    }

    public void setLooped(Boolean looped) {
        this.looped = looped;
    }

    public int getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(int sendTimes) {
        this.sendTimes = sendTimes;
    }

    public Integer getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(Integer selectedTab) {
        this.selectedTab = selectedTab;
    }

    public String getDbcFileName() {
        return dbcFileName;
    }

    public void setDbcFileName(String dbcFileName) {
        this.dbcFileName = dbcFileName;
    }

    public String getDbcFileUrl() {
        return dbcFileUrl;
    }

    public void setDbcFileUrl(String dbcFileUrl) {
        this.dbcFileUrl = dbcFileUrl;
    }

    public boolean isHasOnceOpened() {
        return hasOnceOpened;
    }

    public void setHasOnceOpened(boolean hasOnceOpened) {
        this.hasOnceOpened = hasOnceOpened;
    }

    /** Whether the channel was opened at least once since the page started. */
    public boolean hasOnceOpened() {
        return hasOnceOpened;
    }

    /** The playback file of the recorded data (path inside the work order's folder). */
    private String msgFilePath;

    public String getMsgFilePath() {
        return msgFilePath;
    }

    public void setMsgFilePath(String msgFilePath) {
        this.msgFilePath = msgFilePath;
    }
}
