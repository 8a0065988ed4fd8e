package com.zendador.cloud.platform.strategy.technician.helper.api.provider;

import com.zendador.cloud.platform.strategy.technician.helper.api.action.IVarianceAction;
import com.zendador.cloud.platform.strategy.technician.helper.api.action.impl.VarianceActionImpl;

public class VarianceHttpProviderImpl implements IVarianceHttpProvider {
    @Override
    public IVarianceAction varianceAction() {
        return new VarianceActionImpl();
    }
}
