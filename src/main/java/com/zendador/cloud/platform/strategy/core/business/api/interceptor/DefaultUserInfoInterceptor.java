/*
 * OkHttp interceptor that rebuilds each request's headers before passing it on. It copies the
 * request's own headers, lays the map from HeaderBuilder over them, then makes sure username,
 * token and Authorization match the login info from LoginInfoEntityPreferencesFactory, replacing
 * them when missing or different. One shared instance comes from get() and is created lazily by
 * the Inner holder class; the protected constructor and public getters let a subclass supply other
 * credentials.
 */
package com.zendador.cloud.platform.strategy.core.business.api.interceptor;

import com.zendador.cloud.platform.sdk.core.bridge.CharsetHelper;
import com.zendador.cloud.platform.sdk.service.api.HeaderBuilder;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * 自定义拦截默认的用户信息
 */

public class DefaultUserInfoInterceptor implements Interceptor{
    public static final String AUTHORIZATION = "Authorization";
    public static final String USER_NAME = "username";
    public static final String TOKEN = "token";

    public String getUserName(){
        return LoginInfoEntityPreferencesFactory.get().getUserName();
    }

    public String getUserToken(){
        return LoginInfoEntityPreferencesFactory.get().getToken();
    }

    protected DefaultUserInfoInterceptor() {
    }

    public static DefaultUserInfoInterceptor get(){
        return Inner.INSTANCE;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        Headers.Builder headersBuilder = new Headers.Builder()
                .addAll(request.headers());

        Map<String, String> headers = HeaderBuilder.getInstance().create();

        String userName = getUserName();
        String userToken = getUserToken();

        String headerUserName = null, headerToken = null, headerAuthorization = null;
        boolean headerUserNameRejected = false;
        if(headers != null && headers.size() > 0) {
            for(Map.Entry<String, String> item : headers.entrySet()){
                try {
                    // Headers.Builder.set throws on names or values OkHttp rejects, such as
                    // non-ASCII text. The failure is swallowed, and for username it is flagged so
                    // the encoded login name replaces it below.
                    headersBuilder.set(item.getKey(), item.getValue());
                }catch (Exception ex){
                    if (USER_NAME.equals(item.getKey())) {
                        headerUserNameRejected = true;
                    }
                }
            }

            headerUserName = headers.get(USER_NAME);
            headerToken = headers.get(TOKEN);
            headerAuthorization = headers.get(AUTHORIZATION);
        }

        // Example: a header username of alice with login name alice keeps the header as is. A
        // mismatch, absence or rejection writes the login name, encoded by CharsetHelper when
        // non-empty, or an empty string when it is null.
        if(headerUserName == null || headerUserNameRejected || !headerUserName.equals(userName)) {
            if(userName != null && !userName.isEmpty()){
                userName = CharsetHelper.encodeString(userName);
            }
            headersBuilder.set(USER_NAME, userName != null ? userName : "");
        }

        if(headerToken == null || !headerToken.equals(userToken)) {
            headersBuilder.set(TOKEN, userToken != null ? userToken : "");
        }

        // Authorization carries the bare token, the same value as the token header, with no scheme
        // prefix.
        if(headerAuthorization == null || !headerAuthorization.equals(userToken)) {
            headersBuilder.set(AUTHORIZATION, userToken != null ? userToken : "");
        }

        return chain.proceed(
                request.newBuilder()
                        .headers(headersBuilder.build())
                        .build()
        );
    }

    protected static class Inner {
        public static DefaultUserInfoInterceptor INSTANCE = new DefaultUserInfoInterceptor();
    }
}
