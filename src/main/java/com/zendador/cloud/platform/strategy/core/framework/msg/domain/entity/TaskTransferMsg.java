package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/** An expert hands the remote task on to another expert. */
public class TaskTransferMsg extends TaskHandOverMsg {
}
