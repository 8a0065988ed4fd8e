package com.zendador.cloud.platform.sdk.msg.remote;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.sdk.msg.mina.listener.ClientEventListener;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.MessageHandler;
import com.zendador.cloud.platform.sdk.msg.remote.bridge.RemoteMessageCallbackBridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The remote diagnosis link: sends remote messages as JSON lines through the message client and
 * hands those that arrive on, responses to the calls waiting for them, calls to the listener of
 * their controller method.
 */
public final class RemoteManager implements ClientEventListener {

    /** The state of the link. */
    public interface OnRemoteStatusListener {
        void onConnecting(boolean connecting);

        void onConnected();

        void onDisconnected(boolean disconnected);
    }

    /** The traffic of the link. */
    public interface OnRemoteMessageListener {
        void onMessageSend(Object message);

        void onMessageReceived(Object message);

        void onExceptionCaught(Throwable throwable);
    }

    private static final RemoteManager INSTANCE = new RemoteManager();

    private final List<RemoteMessageCallbackBridge> bridges = new CopyOnWriteArrayList<>();
    private final List<OnRemoteStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<OnRemoteMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    private RemoteManager() {
    }

    public static RemoteManager getInstance() {
        return INSTANCE;
    }

    /** Connects to the message server (msg.properties). */
    public void start(Context context) {
        MinaClientManager.getInstance().setClientEventListener(this);
        for (OnRemoteStatusListener l : statusListeners) {
            l.onConnecting(true);
        }
        MinaClientManager.getInstance().start(context);
    }

    public void stop(Context context) {
        MinaClientManager.getInstance().stop(context);
    }

    public boolean isConnected() {
        return MinaClientManager.getInstance().isConnected();
    }

    public boolean sendMessage(RemoteMessage message) {
        String json = GsonConvertFactory.getInstance().toJson(message);
        boolean sent = MinaClientManager.getInstance().sendMessage(json);
        if (sent) {
            for (OnRemoteMessageListener l : messageListeners) {
                l.onMessageSend(json);
            }
        }
        return sent;
    }

    public void addCallbackBridge(RemoteMessageCallbackBridge bridge) {
        bridges.add(bridge);
    }

    public void addRemoteStatusListener(OnRemoteStatusListener listener) {
        statusListeners.add(listener);
    }

    public void addRemoteMessageListener(OnRemoteMessageListener listener) {
        messageListeners.add(listener);
    }

    @Override
    public void onSessionOpened() {
        for (OnRemoteStatusListener l : statusListeners) {
            l.onConnected();
        }
    }

    @Override
    public void onSessionClosed() {
        for (OnRemoteStatusListener l : statusListeners) {
            l.onDisconnected(true);
        }
    }

    /** A line that is no remote message (e.g. the server's keep-alive) is left alone. */
    @Override
    public void onMessageReceived(String line) {
        RemoteMessage message;
        try {
            message = line == null || !line.startsWith("{") ? null
                    : GsonConvertFactory.getInstance().fromJson(line, RemoteMessage.class);
        } catch (RuntimeException e) {
            for (OnRemoteMessageListener l : messageListeners) {
                l.onExceptionCaught(e);
            }
            return;
        }
        if (message == null || message.getBean() == null) {
            return;
        }
        for (OnRemoteMessageListener l : messageListeners) {
            l.onMessageReceived(line);
        }
        if (message.isResponse()) {
            for (RemoteMessageCallbackBridge bridge : bridges) {
                if (bridge.onResponse(message)) {
                    return;
                }
            }
        }
        MessageHandler.dispatch(message);
    }
}
