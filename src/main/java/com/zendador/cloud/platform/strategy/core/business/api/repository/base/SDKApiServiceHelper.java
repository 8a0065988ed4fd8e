/*
 * Lazily creates and caches the server address and ApiService that SDK API actions share, both
 * built from sdk_api.properties. Each getter uses double-checked locking on the class object. The
 * two values are built independently, so the properties file is read separately for each.
 */
package com.zendador.cloud.platform.strategy.core.business.api.repository.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.ApiServiceHelper;

public class SDKApiServiceHelper {

    static final String PROPERTIES_FILE_NAME = "sdk_api.properties";

    /**
     * Both fields are volatile, so a thread that sees a non-null value outside the lock also sees
     * a fully built object.
     */
    private static volatile String baseUrl;
    private static volatile ApiService service;

    private SDKApiServiceHelper() {
    }

    public static ApiService getApiService() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building a service.
        if (null == service) synchronized (SDKApiServiceHelper.class) {
            if (null == service) {
                service = generateApiService();
            }
        }
        return service;
    }

    public static String getBaseUrl() {
        // A null or empty address counts as unset, so if even the fallback yields one, the next
        // call reads the file again.
        if (null == baseUrl || "".equals(baseUrl)) synchronized (SDKApiServiceHelper.class) {
            if (null == baseUrl || "".equals(baseUrl)) {
                ServerConfig config = ServerPropertiesHelper.createServerConfig(
                        ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME)
                );
                try {
                    baseUrl = config.gainConfigInfo().gainServerAddress();
                } catch (Exception e) {
                    // fall back to the default server configuration
                    baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
                    e.printStackTrace();
                }
            }
        }
        return baseUrl;
    }

    private static ApiService generateApiService() {
        ServerConfig config = ServerPropertiesHelper.createServerConfig(
                ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME)
        );
        ApiServiceBuilder apiServiceBuilder = ZendaDorSDK.getInstance().getApiServiceBuilder();
        // When the SDK singleton returns no builder, one from ApiServiceHelper is used instead;
        // either way it gets the file's config before build.
        if(apiServiceBuilder == null) {
            apiServiceBuilder = ApiServiceHelper.createApiServiceBuilder();
        }
        apiServiceBuilder.setServerConfig(config);

        return apiServiceBuilder.build();
    }
}
