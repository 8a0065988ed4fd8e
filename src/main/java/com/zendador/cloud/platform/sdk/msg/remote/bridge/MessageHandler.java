package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import android.os.Handler;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes received remote messages to the listener registered for their controller (bean) and
 * method (or operation).
 */
public final class MessageHandler {

    private static final Map<String, OnMessageListener> LISTENERS = new ConcurrentHashMap<>();

    private MessageHandler() {
    }

    private static String key(String controller, String method) {
        return controller + "#" + method;
    }

    public static void registerListener(String controllerName, String methodName, OnMessageListener listener) {
        if (listener != null) LISTENERS.put(key(controllerName, methodName), listener);
    }

    public static void unregisterListener(OnMessageListener listener) {
        LISTENERS.values().removeIf(l -> l == listener);
    }

    /** Hands the message to its listener; false when none is registered. */
    public static boolean handle(RemoteMessage message) {
        String method = message.getMethod() != null ? message.getMethod() : message.getOperation();
        OnMessageListener listener = LISTENERS.get(key(message.getBean(), method));
        if (listener == null) return false;
        // Listeners update pages, so they run on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> listener.onMessage(message));
        return true;
    }
}
