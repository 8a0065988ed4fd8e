package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;

/** The state of the remote task changed (a conversation code), with the expert now serving and a message. */
public class UpdateStatusMsg {
    public int status;
    public String message;
    public String userName;
    public ExpertUserEntity expertInfo;

    public int getStatus() {
        return status;
    }
}
