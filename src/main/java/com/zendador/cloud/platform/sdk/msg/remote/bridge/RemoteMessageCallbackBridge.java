package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import android.os.Handler;
import android.os.Looper;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageSentException;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageTimeoutException;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends a remote call and waits for its answer: the response of the same controller call. The
 * callback gets the answer, or a timeout when none came in time (on the main thread).
 */
public class RemoteMessageCallbackBridge {

    public static final long DEFAULT_TIMEOUT = 30_000L;

    private final Map<RemoteMessage, RemoteMessageCallback> pending = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RemoteMessageCallbackBridge() {
        RemoteManager.getInstance().addCallbackBridge(this);
    }

    public void subscribeMessageCallback(RemoteMessage message, RemoteMessageCallback callback) {
        subscribeMessageCallback(message, callback, DEFAULT_TIMEOUT);
    }

    public void subscribeMessageCallback(final RemoteMessage message, final RemoteMessageCallback callback, long timeout) {
        if (message.isNeedCallback()) {
            pending.put(message, callback);
        }
        if (!RemoteManager.getInstance().sendMessage(message)) {
            pending.remove(message);
            handler.post(() -> callback.onFailure(new RemoteMessageSentException()));
            return;
        }
        if (!message.isNeedCallback()) {
            handler.post(() -> callback.onSuccess(message));
            return;
        }
        handler.postDelayed(() -> {
            if (pending.remove(message) != null) {
                callback.onFailure(new RemoteMessageTimeoutException());
            }
        }, timeout);
    }

    /** Hands a response to the call waiting for it; false when none waits. */
    public boolean onResponse(final RemoteMessage response) {
        for (Iterator<Map.Entry<RemoteMessage, RemoteMessageCallback>> it = pending.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<RemoteMessage, RemoteMessageCallback> entry = it.next();
            if (entry.getKey().getKey().equals(response.getKey())) {
                it.remove();
                final RemoteMessageCallback callback = entry.getValue();
                handler.post(() -> callback.onSuccess(response));
                return true;
            }
        }
        return false;
    }
}
