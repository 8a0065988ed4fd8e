package com.cysavan.publiclib.urlmanager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Points every request of the clients it is set on at one server: the global domain
 * ("scheme://host:port") replaces the scheme, host and port of the URL a service was built with.
 */
public final class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    private volatile HttpUrl globalDomain;

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Sets the global domain, "host:port" or "scheme://host:port"; a bad address is ignored. */
    public void setGlobalDomain(String domain) {
        if (domain == null) return;
        HttpUrl url = HttpUrl.parse(domain.contains("://") ? domain : "http://" + domain);
        if (url != null) globalDomain = url;
    }

    public HttpUrl getGlobalDomain() {
        return globalDomain;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(processRequest(chain.request())));
    }

    public Request processRequest(Request request) {
        HttpUrl domain = globalDomain;
        if (domain == null) return request;
        HttpUrl url = request.url().newBuilder().scheme(domain.scheme()).host(domain.host()).port(domain.port()).build();
        return request.newBuilder().url(url).build();
    }
}
