package com.zendador.cloud.platform.strategy.technician.helper.api.provider;

import com.zendador.cloud.platform.strategy.technician.helper.api.action.IVarianceAction;
import com.zendador.sdk.knife.support.ISupportModule;

/** The variance management's API, the module registered as "IVarianceHttpProvider". */
public interface IVarianceHttpProvider extends ISupportModule {
    String NAME = "IVarianceHttpProvider";

    IVarianceAction varianceAction();
}
