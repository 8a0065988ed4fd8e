package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/** The remote task is finished. */
public class TaskFinishMsg {
    public String taskCode;
    public String generalTaskCode;
    public String reason;
}
