package com.zendador.cloud.platform.strategy.core.business.api.domain;

/** A remote expert and his state: online, idle, taking part in a task, and the EOL rewrites left to him. */
public class ExpertUserEntity extends UserInfoEntityImpl {
    private boolean online;
    private boolean idle;
    private boolean participant;
    private int rewriteTimes;
    private int status;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }

    public boolean isParticipant() {
        return participant;
    }

    public void setParticipant(boolean participant) {
        this.participant = participant;
    }

    public int getRewriteTimes() {
        return rewriteTimes;
    }

    public void setRewriteTimes(int rewriteTimes) {
        this.rewriteTimes = rewriteTimes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
