package com.zendador.cloud.platform.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;

/**
 * The diagnosis platform SDK's process state: the application context, the log switch and the
 * API service builder that the API helpers share.
 */
public final class ZendaDorSDK {

    private static volatile boolean sShowLog;

    private Context context;
    private ApiServiceBuilder apiServiceBuilder;

    private static final class Holder {
        static final ZendaDorSDK INSTANCE = new ZendaDorSDK();
    }

    public static ZendaDorSDK getInstance() {
        return Holder.INSTANCE;
    }

    public static boolean isShowLog() {
        return sShowLog;
    }

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    /** The device's id (Android id). */
    @SuppressLint("HardwareIds")
    public static String getClientId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public ApiServiceBuilder getApiServiceBuilder() {
        return apiServiceBuilder;
    }

    public void setApiServiceBuilder(ApiServiceBuilder apiServiceBuilder) {
        this.apiServiceBuilder = apiServiceBuilder;
    }
}
