package com.zendador.cloud.platform.strategy.core.modules.components.collector.action.impl;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.action.ICsvFileCollectAction;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.IDataFileCollector;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.data.csv.impl.DefaultCanBusCsvFileCollector;

import java.util.List;

/** The built-in CSV collectors. */
public class DefaultCsvFileCollectActionImpl implements ICsvFileCollectAction {

    @Override
    public IDataFileCollector<List<String>> canBusCsvFileCollector() {
        return new DefaultCanBusCsvFileCollector();
    }
}
