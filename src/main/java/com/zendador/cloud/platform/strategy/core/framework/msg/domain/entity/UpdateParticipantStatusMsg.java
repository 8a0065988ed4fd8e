package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/** A participant of a remote meeting changed state (left, disconnected). */
public class UpdateParticipantStatusMsg {
    private int code;
    private String username;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
