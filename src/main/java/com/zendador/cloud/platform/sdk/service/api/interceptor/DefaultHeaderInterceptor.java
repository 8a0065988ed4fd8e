package com.zendador.cloud.platform.sdk.service.api.interceptor;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the client's identity to every request (header Client-Id), when the SDK knows it.
 */
public class DefaultHeaderInterceptor implements Interceptor {

    private static final DefaultHeaderInterceptor INSTANCE = new DefaultHeaderInterceptor();

    public static DefaultHeaderInterceptor get() {
        return INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String clientId = ZendaDorSDK.getInstance().getContext() == null ? null
                : ZendaDorSDK.getClientId(ZendaDorSDK.getInstance().getContext());
        if (clientId != null && request.header("Client-Id") == null) {
            request = request.newBuilder().header("Client-Id", clientId).build();
        }
        return chain.proceed(request);
    }
}
