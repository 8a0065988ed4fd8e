package com.zendador.cloud.platform.sdk.msg.remote;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallbackBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Remote messages over the message client (MINA): sends them as JSON lines, and hands each received
 * one to the callback waiting for it (an answer) or to its controller's listener (MessageHandler).
 */
public final class RemoteManager implements ClientEventListener {

    public interface OnRemoteStatusListener {
        void onConnecting(boolean connecting);

        void onConnected();

        void onDisconnected(boolean byUser);
    }

    public interface OnRemoteMessageListener {
        void onMessageSend(Object message);

        void onMessageReceived(Object message);

        void onExceptionCaught(Throwable throwable);
    }

    private static volatile RemoteManager sInstance;

    private final List<OnRemoteStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<OnRemoteMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<RemoteMessageCallbackBridge> callbackBridges = new CopyOnWriteArrayList<>();

    public static RemoteManager getInstance() {
        if (sInstance == null) {
            synchronized (RemoteManager.class) {
                if (sInstance == null) {
                    sInstance = new RemoteManager();
                    MinaClientManager.getInstance().setClientEventListener(sInstance);
                }
            }
        }
        return sInstance;
    }

    public void addOnRemoteStatusListener(OnRemoteStatusListener listener) {
        statusListeners.add(listener);
    }

    public void addOnRemoteMessageListener(OnRemoteMessageListener listener) {
        messageListeners.add(listener);
    }

    public void addCallbackBridge(RemoteMessageCallbackBridge bridge) {
        callbackBridges.add(bridge);
    }

    public boolean isConnected() {
        return MinaClientManager.getInstance().isConnected();
    }

    public boolean sendMessage(RemoteMessage message) {
        boolean sent = message != null && MinaClientManager.getInstance().sendMessage(message.toJson());
        if (sent) for (OnRemoteMessageListener l : messageListeners) l.onMessageSend(message);
        return sent;
    }

    @Override
    public void onSessionOpened() {
        for (OnRemoteStatusListener l : statusListeners) l.onConnected();
    }

    @Override
    public void onSessionClosed() {
        for (OnRemoteStatusListener l : statusListeners) l.onDisconnected(false);
    }

    @Override
    public void onMessageReceived(String text) {
        RemoteMessage message;
        try {
            message = RemoteMessage.fromJson(text);
        } catch (RuntimeException e) {
            for (OnRemoteMessageListener l : messageListeners) l.onExceptionCaught(e);
            return;
        }
        if (message == null) return;
        for (OnRemoteMessageListener l : messageListeners) l.onMessageReceived(message);
        for (RemoteMessageCallbackBridge bridge : callbackBridges) {
            if (bridge.onReply(message)) return;
        }
        MessageHandler.handle(message);
    }
}
