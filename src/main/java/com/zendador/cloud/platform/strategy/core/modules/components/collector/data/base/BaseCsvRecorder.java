package com.zendador.cloud.platform.strategy.core.modules.components.collector.data.base;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.BaseRecorder;

/** Base of the recorders that write the screens' results into the CSV data files. */
public abstract class BaseCsvRecorder extends BaseRecorder {
}
