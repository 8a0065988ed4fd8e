package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/** An expert asks another expert to become the host of the remote meeting. */
public class TaskReplaceHostMsg extends TaskHandOverMsg {
}
