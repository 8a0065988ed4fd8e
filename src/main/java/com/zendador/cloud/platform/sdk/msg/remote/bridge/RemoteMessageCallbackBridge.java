package com.zendador.cloud.platform.sdk.msg.remote.bridge;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageSentException;
import com.zendador.cloud.platform.sdk.core.exception.RemoteMessageTimeoutException;
import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Sends a message that wants an answer and hands the answer (the received message replying to it)
 * to its callback, or a timeout; a message that wants none (needCallback false) counts as answered once sent.
 */
public class RemoteMessageCallbackBridge {

    public static final long DEFAULT_TIME_OUT = 30_000;

    private final Map<String, RemoteMessageCallback> pending = new ConcurrentHashMap<>();
    private final Map<String, Disposable> timers = new ConcurrentHashMap<>();
    private final Map<String, RemoteMessage> sent = new ConcurrentHashMap<>();

    public RemoteMessageCallbackBridge() {
        RemoteManager.getInstance().addCallbackBridge(this);
    }

    public void subscribeMessageCallback(RemoteMessage message, RemoteMessageCallback callback) {
        subscribeMessageCallback(message, callback, DEFAULT_TIME_OUT);
    }

    public void subscribeMessageCallback(final RemoteMessage message, RemoteMessageCallback callback, long timeOut) {
        // A message needing no callback counts as answered once sent: its callback gets a delivered call's answer (code 0).
        if (!message.isNeedCallback()) {
            if (RemoteManager.getInstance().sendMessage(message)) callback.onSuccess(message.createReply(Collections.singletonMap("code", 0)));
            else callback.onFailure(new RemoteMessageSentException());
            return;
        }
        pending.put(message.getId(), callback);
        sent.put(message.getId(), message);
        timers.put(message.getId(), Observable.timer(timeOut, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    RemoteMessageCallback c = pending.remove(message.getId());
                    sent.remove(message.getId());
                    timers.remove(message.getId());
                    if (c != null) c.onFailure(new RemoteMessageTimeoutException());
                }));
        if (!RemoteManager.getInstance().sendMessage(message)) {
            Disposable d = timers.remove(message.getId());
            if (d != null) d.dispose();
            sent.remove(message.getId());
            if (pending.remove(message.getId()) != null) callback.onFailure(new RemoteMessageSentException());
        }
    }

    /** Hands an answer to the callback waiting for it; false when none waits. */
    public boolean onReply(RemoteMessage reply) {
        String id = reply.getReplyId();
        if (id == null && reply.isResponse()) {
            // A response sent for the peer's call of the same controller method (withResponse).
            for (Map.Entry<String, RemoteMessage> e : sent.entrySet()) {
                if (e.getValue().getKey().equals(reply.getKey())) {
                    id = e.getKey();
                    break;
                }
            }
        }
        if (id == null) return false;
        sent.remove(id);
        RemoteMessageCallback c = pending.remove(id);
        Disposable d = timers.remove(id);
        if (d != null) d.dispose();
        if (c == null) return false;
        c.onSuccess(reply);
        return true;
    }
}
