package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

/** Base of the collectors that write text (JSON) files. */
public abstract class AbstractTextFileCollector extends AbstractDataFileCollector<Object> {
}
