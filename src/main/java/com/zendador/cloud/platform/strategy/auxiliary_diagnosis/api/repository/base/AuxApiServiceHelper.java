/*
 * Provides one shared ApiService and base URL for the auxiliary-diagnosis API, both configured
 * from "aux_diagnosis_api.properties". Each value is created lazily on first request using
 * double-checked locking on the class and held in a volatile static field.
 * BaseAuxDiagnosisApiAction's no-argument constructor calls both getters.
 */
package com.zendador.cloud.platform.strategy.auxiliary_diagnosis.api.repository.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.strategy.core.business.api.interceptor.DefaultUserInfoInterceptor;

public class AuxApiServiceHelper {
    /**
     * The property file name is package-visible. Both getBaseUrl and generateApiService read it
     * through ServerPropertiesHelper.
     */
    static final String PROPERTIES_FILE_NAME = "aux_diagnosis_api.properties";

    private AuxApiServiceHelper(){}

    /**
     * volatile lets a thread see the fully built service once another thread has assigned it, so
     * the outer unlocked null check can skip the lock.
     */
    private volatile static ApiService service;
    public static ApiService getApiService(){
        if(service == null){
            synchronized (AuxApiServiceHelper.class){
                if(service == null){
                    service = generateApiService();
                }
            }
        }
        return service;
    }

    private volatile static String baseUrl;
    public static String getBaseUrl(){
        // A null or empty cached address is treated as not yet loaded. In that case the properties
        // are read again on the next call instead of caching the empty value.
        if(baseUrl == null || "".equals(baseUrl)){
            synchronized (AuxApiServiceHelper.class){
                if(baseUrl == null || "".equals(baseUrl)){
                    ServerConfig properties = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
                    try{
                        baseUrl = properties.gainConfigInfo().gainServerAddress();
                    }catch (Exception e){
                        // If reading the address from the file's config throws, a default
                        // ServerConfig supplies the address, and the stack trace is printed.
                        properties = new ServerConfig();
                        baseUrl = properties.gainConfigInfo().gainServerAddress();
                        e.printStackTrace();
                    }
                }
            }
        }
        return baseUrl;
    }

    /**
     * Builds the service used by getApiService from the same properties file as getBaseUrl.
     */
    private static ApiService generateApiService() {
        ServerConfig properties = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
        ApiServiceBuilder apiServiceBuilder = ZendaDorSDK.getInstance().getApiServiceBuilder();
        // Uses the SDK-wide builder if there is one. Otherwise it builds one with logging set by
        // ZendaDorSDK.isShowLog and with the DefaultUserInfoInterceptor.
        if (apiServiceBuilder == null) {
            apiServiceBuilder = ApiServiceBuilder.create()
                    .setPrintLog(ZendaDorSDK.isShowLog())
                    .addOtherInterceptor(DefaultUserInfoInterceptor.get());
        }
        // When the builder came from the SDK, this server config is set on that shared builder
        // instance itself before building.
        apiServiceBuilder.setServerConfig(properties);
        return apiServiceBuilder.build();
    }
}
