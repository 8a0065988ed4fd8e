package com.zendador.cloud.platform.vhg.technician.tools.websocket;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One websocket connection to the VHG service (OkHttp). While connected it sends its ping message
 * every ping interval (seconds), the heartbeat by which the service knows the client is there; a
 * connection that fails or is closed by the other side is tried again after one interval, until
 * {@link #stopConnect()}.
 */
public class WsManager {

    private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "vhg-ws-timer");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final OkHttpClient client;
    private volatile String wsUrl;
    private volatile String pingMsg;
    private volatile int pingInterval = 10;
    private volatile WsStatusListener statusListener;
    private volatile WebSocket webSocket;
    private volatile int status = DISCONNECTED;
    private volatile boolean stopped = true;
    private ScheduledFuture<?> pinger;

    private WsManager(Builder builder) {
        this.context = builder.context == null ? null : builder.context.getApplicationContext();
        this.wsUrl = builder.wsUrl;
        this.pingMsg = builder.pingMsg;
        this.client = builder.client != null ? builder.client : new OkHttpClient();
    }

    public Context getAppContext() {
        return context;
    }

    public WsManager setUrl(String url) {
        this.wsUrl = url;
        return this;
    }

    public WsManager setPingMsg(String pingMsg) {
        this.pingMsg = pingMsg;
        return this;
    }

    public WsManager setPingInterval(int seconds) {
        this.pingInterval = seconds;
        return this;
    }

    public WsManager setStatusListener(WsStatusListener listener) {
        this.statusListener = listener;
        return this;
    }

    public boolean isWsConnected() {
        return status == CONNECTED;
    }

    /** Opens the connection unless it is open or being opened. */
    public synchronized void startConnect() {
        stopped = false;
        if (status != DISCONNECTED) return;
        connect();
    }

    public synchronized void stopConnect() {
        stopped = true;
        cancelPing();
        WebSocket socket = webSocket;
        webSocket = null;
        status = DISCONNECTED;
        if (socket != null && !socket.close(1000, "stop")) socket.cancel();
    }

    /** Queues a message on the connection; false when there is none. */
    public boolean sendMessage(String msg) {
        WebSocket socket = webSocket;
        return socket != null && msg != null && socket.send(msg);
    }

    public boolean sendMessage(ByteString bytes) {
        WebSocket socket = webSocket;
        return socket != null && bytes != null && socket.send(bytes);
    }

    private void connect() {
        status = CONNECTING;
        webSocket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), new Listener());
    }

    private synchronized void cancelPing() {
        if (pinger != null) pinger.cancel(false);
        pinger = null;
    }

    private synchronized void startPing() {
        cancelPing();
        if (pingInterval <= 0) return;
        pinger = TIMER.scheduleAtFixedRate(() -> {
            String ping = pingMsg;
            if (ping != null) sendMessage(ping);
        }, pingInterval, pingInterval, TimeUnit.SECONDS);
    }

    /** After a failure or a close from the other side: one more try after an interval, unless stopped. */
    private void lost(WebSocket socket) {
        synchronized (this) {
            if (socket != webSocket) return;
            cancelPing();
            webSocket = null;
            status = DISCONNECTED;
            if (stopped) return;
        }
        TIMER.schedule(() -> {
            synchronized (WsManager.this) {
                if (stopped || status != DISCONNECTED) return;
                WsStatusListener l = statusListener;
                if (l != null) l.onReconnect();
                connect();
            }
        }, Math.max(1, pingInterval), TimeUnit.SECONDS);
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            synchronized (WsManager.this) {
                if (socket != webSocket) return;
                status = CONNECTED;
            }
            startPing();
            WsStatusListener l = statusListener;
            if (l != null) l.onOpen();
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            WsStatusListener l = statusListener;
            if (l != null) l.onMessage(text);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            WsStatusListener l = statusListener;
            if (l != null) l.onMessage(bytes);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            lost(socket);
            WsStatusListener l = statusListener;
            if (l != null) l.onClosed(code, reason);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            lost(socket);
            WsStatusListener l = statusListener;
            if (l != null) l.onFailure(t);
        }
    }

    public static final class Builder {
        private final Context context;
        private String wsUrl;
        private String pingMsg;
        private OkHttpClient client;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder wsUrl(String url) {
            this.wsUrl = url;
            return this;
        }

        public Builder ping(String pingMsg) {
            this.pingMsg = pingMsg;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
