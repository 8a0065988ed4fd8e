package com.zendador.cloud.platform.vhg.technician.business.api.repository;

import com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.IVHGApiProvider;
import com.zendador.cloud.platform.vhg.technician.business.api.repository.provider.impl.VHGApiProvider;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

/**
 * The VHG service's API provider: the module registered as "IVHGApiProvider" where there is one,
 * else the default VHGApiProvider; resolved once.
 */
public class VHGServiceApiProvider {

    private static final VHGServiceApiProvider INSTANCE = new VHGServiceApiProvider();

    private volatile IVHGApiProvider vhgApiProvider;

    private VHGServiceApiProvider() {
    }

    public static VHGServiceApiProvider getInstance() {
        return INSTANCE;
    }

    public IVHGApiProvider vhgApiProvider() {
        if (vhgApiProvider == null) {
            IVHGApiProvider provider = (IVHGApiProvider) ModuleSupportWrapper.getModule("IVHGApiProvider");
            vhgApiProvider = provider != null ? provider : new VHGApiProvider();
        }
        return vhgApiProvider;
    }
}
