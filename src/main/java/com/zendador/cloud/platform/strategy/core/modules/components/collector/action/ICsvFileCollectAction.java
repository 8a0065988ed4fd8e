package com.zendador.cloud.platform.strategy.core.modules.components.collector.action;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;

import java.util.List;

/** The CSV collectors of the collection module. */
public interface ICsvFileCollectAction {

    /** The collector of the CAN bus frames monitored, one CSV row each. */
    IDataFileCollector<List<String>> canBusCsvFileCollector();
}
