/*
 * Lazily creates and caches, for the whole process, the VHG server base URL and the ApiService,
 * both configured from vhg_api.properties. It uses double-checked locking on the class with
 * volatile fields, so concurrent first calls build the service only once and other threads see the
 * finished value.
 */
package com.zendador.cloud.platform.vhg.technician.business.api.repository.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.ApiServiceHelper;

import java.util.Properties;

public class VHGApiServiceHelper {
    final static String PROPERTIES_FILE_NAME = "vhg_api.properties";
    private static volatile String baseUrl;
    private static volatile ApiService service;

    private VHGApiServiceHelper() {
    }

    public static ApiService getApiService() {
        if (service == null) {
            synchronized (VHGApiServiceHelper.class) {
                if (service == null) {
                    service = VHGApiServiceHelper.generateApiService();
                }
            }
        }
        return service;
    }

    public static String getBaseUrl() {
        // An empty string counts as unset, so a blank address is loaded again on the next call.
        if (baseUrl == null || "".equals(baseUrl)) {
            synchronized (VHGApiServiceHelper.class) {
                if (baseUrl == null || "".equals(baseUrl)) {
                    Properties properties = ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME);
                    ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(properties);
                    try {
                        baseUrl = serverConfig.gainConfigInfo().gainServerAddress();
                    } catch (Exception e) {
                        // If reading the configured address throws, the address of a default
                        // ServerConfig is used instead and the stack trace is printed. An
                        // exception from this fallback propagates to the caller.
                        baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
                        e.printStackTrace();
                    }
                }
            }
        }
        return baseUrl;
    }

    private static ApiService generateApiService() {
        // The properties file is read again here, separately from getBaseUrl.
        Properties properties = ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME);
        ServerConfig serverConfig = ServerPropertiesHelper.createServerConfig(properties);
        ApiServiceBuilder apiServiceBuilder = ZendaDorSDK.getInstance().getApiServiceBuilder();
        // Prefers the builder registered with the SDK instance and falls back to a newly created
        // one.
        if (apiServiceBuilder == null) {
            apiServiceBuilder = ApiServiceHelper.createApiServiceBuilder();
        }
        // The read timeout is 3 * 60 * 1000 = 180000, which is three minutes when counted in
        // milliseconds.
        return apiServiceBuilder
                .setServerConfig(serverConfig)
                .setReadTimeout(3 * 60 * 1000L)
                .build();
    }

}
