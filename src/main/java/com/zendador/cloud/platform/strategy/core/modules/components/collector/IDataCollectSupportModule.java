package com.zendador.cloud.platform.strategy.core.modules.components.collector;

import com.zendador.cloud.platform.strategy.core.modules.components.collector.action.ICsvFileCollectAction;
import com.zendador.sdk.knife.support.ISupportModule;

/** The data collection module registered under "IDataCollectSupportModule": it hands out the collect actions. */
public interface IDataCollectSupportModule extends ISupportModule {

    ICsvFileCollectAction csvFileCollectAction();
}
