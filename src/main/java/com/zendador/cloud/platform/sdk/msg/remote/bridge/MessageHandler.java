package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import android.os.Handler;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each remote call that arrives to the listener registered for its controller and method
 * (one listener a call; a later registration replaces the earlier), on the main thread.
 */
public final class MessageHandler {

    private static final Map<String, OnMessageListener> LISTENERS = new ConcurrentHashMap<>();

    private MessageHandler() {
    }

    private static String key(String controllerName, String methodName) {
        return controllerName + "#" + methodName;
    }

    public static void registerListener(String controllerName, String methodName, OnMessageListener listener) {
        if (listener != null) {
            LISTENERS.put(key(controllerName, methodName), listener);
        }
    }

    public static void unregisterListener(OnMessageListener listener) {
        LISTENERS.values().remove(listener);
    }

    /** false when no listener takes the message. */
    public static boolean dispatch(final RemoteMessage message) {
        final OnMessageListener listener = LISTENERS.get(message.getKey());
        if (listener == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onMessage(message));
        return true;
    }
}
