package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.can.CanMessageInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import java.util.List;

/** CAN messages received, and those to send with their timing. */
public class CanMessageDataModel extends DefaultDataModel {
    public static final Integer DEFAULT_TIME_INTERVAL = 100;
    public static final Integer DEFAULT_FRAME_TIME_INTERVAL = 10;
    public static final Integer DEFAULT_SEND_TIMES = 1;
    private List<CanMessageInfoEntity> infos;
    private List<CanSendDataInfoEntity> sendData;
    private int sendTimes = DEFAULT_SEND_TIMES;
    private Integer timeInterval = DEFAULT_TIME_INTERVAL;
    private Integer frameTimeInterval = DEFAULT_FRAME_TIME_INTERVAL;
    private boolean sending;

    public List<CanMessageInfoEntity> getInfos() {
        return infos;
    }

    public void setInfos(List<CanMessageInfoEntity> infos) {
        this.infos = infos;
    }

    public List<CanSendDataInfoEntity> getSendData() {
        return sendData;
    }

    public void setSendData(List<CanSendDataInfoEntity> sendData) {
        this.sendData = sendData;
    }

    public int getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(int sendTimes) {
        this.sendTimes = sendTimes;
    }

    public Integer getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(Integer timeInterval) {
        this.timeInterval = timeInterval;
    }

    public Integer getFrameTimeInterval() {
        return frameTimeInterval;
    }

    public void setFrameTimeInterval(Integer frameTimeInterval) {
        this.frameTimeInterval = frameTimeInterval;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }
}
