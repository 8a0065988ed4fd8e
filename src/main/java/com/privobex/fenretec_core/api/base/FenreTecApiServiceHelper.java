/*
 * Process-wide holder that lazily creates one ApiService and one base URL, each from its own read
 * of client_api.properties. generateApiService takes the SDK instance's builder, or a new one when
 * the SDK has none, and adds a user-info interceptor, the server config and a 180-second read
 * timeout. getBaseUrl takes the server address from the same file and, if that lookup throws,
 * falls back to the address of a default ServerConfig.
 */
package com.privobex.fenretec_core.api.base;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;
import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.base.ApiServiceHelper;
import com.privobex.fenretec_core.api.interceptor.FenreTecUserInfoInterceptor;

public class FenreTecApiServiceHelper {

    /**
     * 服务器属性配置文件
     */
    final static String PROPERTIES_FILE_NAME = "client_api.properties";

    /**
     * 服务器默认连接地址
     */
    private volatile static String baseUrl;

    /**
     * 默认处理对象
     */
    private volatile static ApiService service;

    private FenreTecApiServiceHelper() {

    }

    /**
     * Double-checked locking on the class lock; because the field is volatile, a thread that skips
     * the lock never sees a partly built service.
     */
    public static ApiService getApiService() {
        if (service == null) {
            synchronized (FenreTecApiServiceHelper.class) {
                if (service == null) {
                    service = generateApiService();
                }
            }
        }
        return service;
    }

    public static String getBaseUrl() {
        // An empty string counts as unset, so an empty address is not cached and the lookup runs
        // again on the next call.
        if (baseUrl == null || "".equals(baseUrl)) {
            synchronized (FenreTecApiServiceHelper.class) {
                if (baseUrl == null || "".equals(baseUrl)) {
                    ServerConfig config = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
                    try {
                        baseUrl = config.gainConfigInfo().gainServerAddress();
                    } catch (Exception e) {
                        //此处做容错处理
                        baseUrl = new ServerConfig().gainConfigInfo().gainServerAddress();
                        e.printStackTrace();
                    }
                }
            }
        }

        return baseUrl;
    }

    private static ApiService generateApiService() {
        ServerConfig config = ServerPropertiesHelper.createServerConfig(ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME));
        ApiServiceBuilder apiServiceBuilder = ZendaDorSDK.getInstance().getApiServiceBuilder();
        // A builder already registered with the SDK is preferred; only when it returns null is a
        // new builder created here.
        if (apiServiceBuilder == null)
            apiServiceBuilder = ApiServiceHelper.createApiServiceBuilder();
        apiServiceBuilder.addOtherInterceptor(FenreTecUserInfoInterceptor.get());
        apiServiceBuilder.setServerConfig(config);

        // 设置超时时间 3分钟
        return apiServiceBuilder
                .setReadTimeout(180 * 1000L)
                .build();
    }
}
