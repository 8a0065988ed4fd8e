package com.fenretec.tshop;

import android.app.Application;
import android.content.Context;

import com.fenretec.tshop.utils.MqttUtil;

/**
 * The app's Application: keeps its context for the helpers that reach it through {@link #getContext()}.
 */
public class CustomApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // the MQTT client that EventTrackModule publishes through (broker: BuildConfig.MQTT_SERVER_URI)
        MqttUtil.INSTANCE.init();
    }

    public static Context getContext() {
        return context;
    }
}
