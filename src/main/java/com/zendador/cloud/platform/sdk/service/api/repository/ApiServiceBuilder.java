package com.zendador.cloud.platform.sdk.service.api.repository;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the {@link ApiService} of one server (its {@link ServerConfig}).
 */
public class ApiServiceBuilder {

    private boolean printLog;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private ServerConfig serverConfig;
    private long readTimeoutMillis;

    public static ApiServiceBuilder create() {
        return new ApiServiceBuilder();
    }

    public ApiServiceBuilder setPrintLog(boolean printLog) {
        this.printLog = printLog;
        return this;
    }

    public ApiServiceBuilder addOtherInterceptor(Interceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) interceptors.add(interceptor);
        return this;
    }

    /** Read timeout in milliseconds (default: the server config's timeout). */
    public ApiServiceBuilder setReadTimeout(long readTimeoutMillis) {
        this.readTimeoutMillis = readTimeoutMillis;
        return this;
    }

    public ApiServiceBuilder setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
        return this;
    }

    public ApiService build() {
        ServerConfig config = serverConfig == null ? new ServerConfig() : serverConfig;
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(config.gainConfigInfo().getTimeout(), TimeUnit.SECONDS)
                .readTimeout(readTimeoutMillis > 0 ? readTimeoutMillis : config.gainConfigInfo().getTimeout() * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(config.gainConfigInfo().getTimeout(), TimeUnit.SECONDS);
        for (Interceptor i : interceptors) client.addInterceptor(i);
        if (printLog) client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        return new Retrofit.Builder()
                .baseUrl(config.gainConfigInfo().gainServerAddress())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(GsonConvertFactory.getInstance().gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
