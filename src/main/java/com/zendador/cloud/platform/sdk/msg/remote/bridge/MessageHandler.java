package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.OnMessageListener;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;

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

    /** A listener's messages come from the message line: the remote manager is put on it. */
    public static void registerListener(String controllerName, String methodName, OnMessageListener listener) {
        if (listener != null) LISTENERS.put(key(controllerName, methodName), listener);
        RemoteManager.getInstance();
    }

    public static void unregisterListener(OnMessageListener listener) {
        LISTENERS.values().removeIf(l -> l == listener);
    }

    /** Hands the message to its listener; false when none is registered. */
    public static boolean handle(RemoteMessage message) {
        String method = message.getMethod() != null ? message.getMethod() : message.getOperation();
        OnMessageListener listener = LISTENERS.get(key(message.getBean(), method));
        if (listener == null) return false;
        listener.onMessage(message);
        return true;
    }
}
