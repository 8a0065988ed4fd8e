package com.fenretec.tshop;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps its context for the helpers that reach it through {@link #getContext()}.
 */
public class CustomApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
