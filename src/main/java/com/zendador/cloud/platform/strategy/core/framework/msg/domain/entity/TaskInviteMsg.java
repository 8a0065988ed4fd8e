package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/** An expert invites another expert into the remote task. */
public class TaskInviteMsg extends TaskHandOverMsg {
}
