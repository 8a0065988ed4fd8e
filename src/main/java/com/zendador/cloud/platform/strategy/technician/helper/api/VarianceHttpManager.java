package com.zendador.cloud.platform.strategy.technician.helper.api;

import com.zendador.cloud.platform.strategy.technician.helper.api.provider.IVarianceHttpProvider;
import com.zendador.cloud.platform.strategy.technician.helper.api.provider.VarianceHttpProviderImpl;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

/** The variance API: the module registered as "IVarianceHttpProvider" where there is one, else the default; resolved once. */
public class VarianceHttpManager {

    private static final VarianceHttpManager INSTANCE = new VarianceHttpManager();
    private volatile IVarianceHttpProvider apiProvider;

    public static VarianceHttpManager getInstance() {
        return INSTANCE;
    }

    public IVarianceHttpProvider getApiProvider() {
        if (apiProvider == null) {
            IVarianceHttpProvider provider = (IVarianceHttpProvider) ModuleSupportWrapper.getModule(IVarianceHttpProvider.NAME);
            apiProvider = provider != null ? provider : new VarianceHttpProviderImpl();
        }
        return apiProvider;
    }
}
