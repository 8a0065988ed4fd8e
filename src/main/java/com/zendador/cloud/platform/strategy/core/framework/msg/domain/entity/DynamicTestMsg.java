package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/** A dynamic test step the remote side chose. */
public class DynamicTestMsg {
    public Integer index;
    public String term;
    public Boolean recording;
}
