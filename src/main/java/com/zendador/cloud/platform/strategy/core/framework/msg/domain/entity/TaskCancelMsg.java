package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/** A party cancels the remote task, with its reason. */
public class TaskCancelMsg {
    public String taskCode;
    public String reason;
}
