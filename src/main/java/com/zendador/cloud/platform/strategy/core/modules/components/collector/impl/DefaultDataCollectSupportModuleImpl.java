/*
 * Supplies the default CSV file collect action for the data-collect support module.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.impl;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.IDataCollectSupportModule;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.action.ICsvFileCollectAction;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.action.impl.DefaultCsvFileCollectActionImpl;

public class DefaultDataCollectSupportModuleImpl
        implements IDataCollectSupportModule {

    @Override
    public ICsvFileCollectAction csvFileCollectAction() {
        return new DefaultCsvFileCollectActionImpl();
    }
}
