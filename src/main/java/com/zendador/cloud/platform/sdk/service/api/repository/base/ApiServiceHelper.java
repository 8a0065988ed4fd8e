/*
 * Builds the HTTP service builder used by the per-server helpers: a named properties file is read
 * into a ServerConfig, which is set on an ApiServiceBuilder. generateApiServiceBuilder reuses the
 * builder held by the SDK instance when there is one, and otherwise creates one here.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.interceptor.DefaultHeaderInterceptor;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;

import java.util.Properties;

public class ApiServiceHelper {

    public static ServerConfig getServerConfig(String propertiesFileName) {
        Properties properties = ServerPropertiesHelper.getProperties(propertiesFileName);
        return ServerPropertiesHelper.createServerConfig(properties);
    }

    /**
     * A fresh builder takes its logging flag from the SDK and always gets the default header
     * interceptor.
     */
    public static ApiServiceBuilder createApiServiceBuilder(){
        return  ApiServiceBuilder
                .create()
                .setPrintLog(ZendaDorSDK.isShowLog())
                .addOtherInterceptor(DefaultHeaderInterceptor.get());
    }

    public static ApiServiceBuilder generateApiServiceBuilder(String propertiesFileName) {
        ApiServiceBuilder builder = ZendaDorSDK.getInstance().getApiServiceBuilder();
        // Null means the SDK instance holds no builder.
        if(builder == null){
            builder = createApiServiceBuilder();
        }

        // The config is read on every call, so each caller's properties file decides the server.
        ServerConfig serverConfig = getServerConfig(propertiesFileName);
        builder.setServerConfig(serverConfig);

        return builder;
    }

}
