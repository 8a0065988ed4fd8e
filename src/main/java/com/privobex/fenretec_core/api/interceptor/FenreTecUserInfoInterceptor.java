/*
 * An OkHttp interceptor that rebuilds the headers of every outgoing request. It keeps the
 * request's own headers and lays the HeaderBuilder map over them. It then makes username, token
 * and Authorization match the login values from LoginInfoEntityPreferencesFactory, and always sets
 * Client-Role to "station". The stored name and token are read once per call, before the map is
 * applied. get() returns one shared instance; the protected constructor still allows subclasses
 * that override the two getters.
 */
package com.privobex.fenretec_core.api.interceptor;

import com.zendador.cloud.platform.sdk.core.bridge.CharsetHelper;
import com.zendador.cloud.platform.sdk.service.api.HeaderBuilder;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class FenreTecUserInfoInterceptor implements Interceptor {
    /**
     * These header names are set by intercept. USER_NAME, TOKEN and AUTHORIZATION are also the
     * keys looked up in the HeaderBuilder map.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String CLIENT_ROLE = "Client-Role";
    public static final String TOKEN = "token";
    public static final String USER_NAME = "username";

    /**
     * Read on every intercept call, so a new login applies from the next request.
     */
    public String getUserName() {
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    public String getUserToken() {
        return LoginInfoEntityPreferencesFactory.get().getToken();
    }

    protected FenreTecUserInfoInterceptor() {
    }

    /**
     * The holder class is loaded only when get() first touches it, which creates INSTANCE on first
     * use.
     */
    protected static class Inner {
        public static FenreTecUserInfoInterceptor INSTANCE = new FenreTecUserInfoInterceptor();
    }

    public static FenreTecUserInfoInterceptor get() {
        return FenreTecUserInfoInterceptor.Inner.INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Starting from a copy of the request headers lets set() below replace a name instead of
        // adding a second value.
        Headers.Builder builder = new Headers.Builder().addAll(request.headers());
        Map<String, String> headerMap = HeaderBuilder.getInstance().create();
        String headerUserName = null;
        String headerToken = null;
        String headerAuthorization = null;
        boolean headerUserNameRejected = false;
        String userName = getUserName();
        String token = getUserToken();
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                try {
                    // set() throws for names or values OkHttp refuses, such as non-ASCII text.
                    // Such an entry is skipped, and a refused username is flagged so that the
                    // encoded stored name is written below.
                    builder.set(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    if (USER_NAME.equals(entry.getKey())) {
                        headerUserNameRejected = true;
                    }
                    continue;
                }
            }
            headerUserName = headerMap.get(USER_NAME);
            headerToken = headerMap.get(TOKEN);
            headerAuthorization = headerMap.get(AUTHORIZATION);
        }
        // Written only when the map lacks the stored name, holds a different one, or its value was
        // rejected. A null name is sent as an empty value.
        if (headerUserName == null || headerUserNameRejected || !headerUserName.equals(userName)) {
            //如果设置为中文，需要对用户中文名进行转码。
            String encodeStrUserName = userName;
            // Only a non-empty name is encoded; an empty name is sent unchanged as "".
            if (userName != null && !userName.isEmpty()) {
                encodeStrUserName = CharsetHelper.encodeString(userName);
            }
            builder.set(USER_NAME, (encodeStrUserName == null) ? "" : encodeStrUserName);
        }
        if (headerToken == null || !headerToken.equals(token)) {
            builder.set(TOKEN, (token == null) ? "" : token);
        }
        // Authorization carries the bare token, the same value as the token header.
        if (headerAuthorization == null || !headerAuthorization.equals(token)) {
            builder.set(AUTHORIZATION, (token == null) ? "" : token);
        }
        // Overwrites any Client-Role that the header map supplied.
        builder.set(CLIENT_ROLE, "station");
        request = request.newBuilder().headers(builder.build()).build();
        return chain.proceed(request);
    }
}
