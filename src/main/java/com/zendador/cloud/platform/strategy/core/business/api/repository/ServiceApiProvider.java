/*
 * Process-wide registry that hands out six API provider interfaces. Each accessor first asks
 * ModuleSupportWrapper for a module under the interface's simple name, falls back to the matching
 * Default implementation when that returns null, and caches the result in a volatile field so
 * later calls skip both steps. Callers reach everything through getInstance().
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository;

import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IConditionApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IDataApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IHtmlPageProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IPlatformApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.ISDKApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultConditionApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultDataApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultHtmlPageProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultPlatformApiProvider;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultSDKApiProvider;
import com.zendador.sdk.knife.wrapper.ModuleSupportWrapper;

public class ServiceApiProvider {
    private volatile static ServiceApiProvider mInstance = null;
    private ServiceApiProvider() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the lock lets only one be created.
     */
    public static ServiceApiProvider getInstance() {
        if (mInstance == null) {
            synchronized (ServiceApiProvider.class) {
                if (mInstance == null) {
                    mInstance = new ServiceApiProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null until the first clientApiProvider() call; once set it is never reset, so a module
     * registered later is not picked up.
     */
    private volatile IClientApiProvider clientApiProvider;
    public IClientApiProvider clientApiProvider(){
        if(clientApiProvider == null){
            // The cast throws ClassCastException if the module found under this name does not
            // implement IClientApiProvider.
            clientApiProvider = (IClientApiProvider) ModuleSupportWrapper.getModule("IClientApiProvider");
        }
        // Reached when the lookup returns null, giving the built-in default.
        if(clientApiProvider == null){
            clientApiProvider = new DefaultClientApiProvider();
        }
        return clientApiProvider;
    }

    private volatile IDataApiProvider dataApiProvider;
    /**
     * Same lookup-then-default pattern as clientApiProvider, keyed by IDataApiProvider.
     */
    public IDataApiProvider dataApiProvider(){
        if(dataApiProvider == null){
            dataApiProvider = (IDataApiProvider) ModuleSupportWrapper.getModule("IDataApiProvider");
        }
        if(dataApiProvider == null){
            dataApiProvider = new DefaultDataApiProvider();
        }
        return dataApiProvider;
    }

    private volatile IHtmlPageProvider htmlPageProvider;
    /**
     * Same pattern, keyed by IHtmlPageProvider.
     */
    public IHtmlPageProvider htmlPageProvider(){
        if(htmlPageProvider == null){
            htmlPageProvider = (IHtmlPageProvider) ModuleSupportWrapper.getModule("IHtmlPageProvider");
        }
        if(htmlPageProvider == null){
            htmlPageProvider = new DefaultHtmlPageProvider();
        }
        return htmlPageProvider;
    }

    private volatile IPlatformApiProvider platformApiProvider;
    /**
     * Same pattern, keyed by IPlatformApiProvider.
     */
    public IPlatformApiProvider platformApiProvider(){
        if(platformApiProvider == null){
            platformApiProvider = (IPlatformApiProvider) ModuleSupportWrapper.getModule("IPlatformApiProvider");
        }
        if(platformApiProvider == null){
            platformApiProvider = new DefaultPlatformApiProvider();
        }
        return platformApiProvider;
    }

    private volatile ISDKApiProvider sdkApiProvider;
    /**
     * Same pattern, keyed by ISDKApiProvider.
     */
    public ISDKApiProvider sdkApiProvider(){
        if(sdkApiProvider == null){
            sdkApiProvider = (ISDKApiProvider) ModuleSupportWrapper.getModule("ISDKApiProvider");
        }
        if(sdkApiProvider == null){
            sdkApiProvider = new DefaultSDKApiProvider();
        }
        return sdkApiProvider;
    }

    private volatile IConditionApiProvider conditionApiProvider;
    /**
     * Last of the six accessors; like the others it resolves once and then returns the cached
     * provider.
     */
    public IConditionApiProvider conditionApiProvider(){
        if(conditionApiProvider == null){
            conditionApiProvider = (IConditionApiProvider) ModuleSupportWrapper.getModule("IConditionApiProvider");
        }
        if(conditionApiProvider == null){
            conditionApiProvider = new DefaultConditionApiProvider();
        }
        return conditionApiProvider;
    }
}
